/*
 * Two dialogs that fill an EditText: a calendar picker that writes dd/MM/yyyy and a month grid
 * that writes MM/yyyy. The month picker builds its layout in code. It keeps the shown year in a
 * local variable that the arrows change, and builds a new MonthPickerAdapter for every year it
 * shows. That adapter receives the dialog, the field and a listener that writes the text.
 */
package com.lanvivik.appclicklas.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.model.MonthModel
import com.lanvivik.appclicklas.view.adapter.MonthPickerAdapter

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date pickers that write their result into a field in the display format.
 */
object DatePickerFunction {

    /**
     * Opens on the date in the field (dd/MM/yyyy) or on today, and writes the chosen date as
     * dd/MM/yyyy.
     */
    fun openDataPicker(activity: Activity, editText: EditText) {
        val calendar = Calendar.getInstance()
        // Parsing is not lenient, so "31/02/2024" throws instead of rolling over to March. Text
        // like that, or an empty field, makes the picker open on today.
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        formatter.isLenient = false
        try {
            formatter.parse(editText.text.toString())?.let { calendar.time = it }
        } catch (e: ParseException) {
            // An empty field, or one that does not parse, opens on today.
        }

        // Calendar.MONTH and the picker's month are both zero-based. For example, picking 5 March
        // 2024 gives month 2, and the listener writes "05/03/2024".
        DatePickerDialog(
            activity,
            { _, year, month, dayOfMonth ->
                editText.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Month and year picker that writes MM/yyyy. It starts on the current year, where the months
     * already past are disabled by MonthPickerAdapter; the arrows move to later years and back.
     */
    fun openMonthPicker(activity: Activity, editText: EditText) {
        // The lowest year the picker can show. The closures below read and change year.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        var year = currentYear

        // getMonths returns 13 entries, the last one empty, so only indices 0 to 11 are read. The
        // first letter of each name is uppercased.
        val monthNames = DateFormatSymbols(Locale("es", "AR")).months
        val months = ArrayList<MonthModel>()
        for (i in 0..11) {
            // Each month gets a two-digit number, "01" to "12", next to its name.
            months.add(MonthModel(String.format(Locale.US, "%02d", i + 1), monthNames[i].replaceFirstChar { it.uppercase() }))
        }

        // 16 dp in pixels. For example, a density of 2.0 gives 32 px.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val textViewPrevious = TextView(activity)
        textViewPrevious.text = "<"
        textViewPrevious.setPadding(padding, padding, padding, padding)
        val textViewYear = TextView(activity)
        textViewYear.gravity = Gravity.CENTER
        textViewYear.textSize = 18f
        val textViewNext = TextView(activity)
        textViewNext.text = ">"
        textViewNext.setPadding(padding, padding, padding, padding)

        val header = LinearLayout(activity)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.addView(textViewPrevious)
        // Width 0 with weight 1 gives the year label all the space left between the two arrows.
        header.addView(textViewYear, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(textViewNext)

        val recyclerView = RecyclerView(activity)
        // Three columns lay the 12 months out in 4 rows.
        recyclerView.layoutManager = GridLayoutManager(activity, 3)

        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.addView(header)
        content.addView(recyclerView)

        // The dialog is created but not shown here, so that it already exists when showYear passes
        // it to each adapter.
        val alertDialog = AlertDialog.Builder(activity).setView(content).create()
        val listener = object : MonthPickerAdapter.MonthPickerClickListener {
            // This editText is the one handed to the adapter. Month "03" with year "2025" writes
            // "03/2025".
            override fun onClickMonth(month: String, year: String, editText: EditText) {
                editText.setText("$month/$year")
            }
        }

        // A new adapter is built for each year, so the adapter always holds the year on screen.
        fun showYear() {
            textViewYear.text = year.toString()
            // At the current year the back arrow is disabled and dimmed, so earlier years cannot
            // be reached.
            textViewPrevious.isEnabled = year > currentYear
            textViewPrevious.alpha = if (year > currentYear) 1f else 0.3f
            recyclerView.adapter = MonthPickerAdapter(activity, months, year.toString(), editText, alertDialog, listener)
        }

        textViewPrevious.setOnClickListener {
            if (year > currentYear) {
                year--
                showYear()
            }
        }
        // Later years have no upper limit.
        textViewNext.setOnClickListener {
            year++
            showYear()
        }

        // Fills the header and the grid for the current year before the dialog first appears.
        showYear()
        alertDialog.show()
    }
}
