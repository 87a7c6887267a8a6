package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.lanvivik.appclicklas.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class ApprovedVacationAdapter(
    private val context: Context,
    private val approvedVacations: List<RangeDate>,
    internal val listener: ApprovedVacationListener
) :
    RecyclerView.Adapter<ApprovedVacationAdapter.ViewHolder>() {

    /**
     * Interface para manejo de eventos del adaptador
     */
    interface ApprovedVacationListener {

        /**
         * Accion cuando se va a editar un rango de vacaciones
         *
         * @param rangeDate
         * @param indexApproved posicion del objeto aprobado dentro de la lista
         */
        fun editVacation(rangeDate: RangeDate, indexApproved: Int)

        /**
         * Accion cuando se cancela las vacaciones
         *
         * @param rangeDate
         */
        fun cancelVacation(rangeDate: RangeDate)

        /**
         * Accion cuando se decide no editar el rango de vacaciones en la posicion seleccionada
         *
         * @param indexApproved
         */
        fun cancelEditVacation(indexApproved: Int)

        /**
         * accion cuando se decide confirmar la edicion del rango de vacaciones
         *
         * @param rangeDate rango de fechas resultante de la edicion
         * @param indexApproved posicion del objeto aprobado dentro de la lista
         */
        fun confirmEditVacation(rangeDate: RangeDate, indexApproved: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater
                .from(context)
                .inflate(R.layout.item_approved_vacation, parent, false)
        )

    override fun getItemCount(): Int = approvedVacations.size

    /**
     * The position is captured in the click listeners and goes stale if items are inserted or
     * removed without a rebind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(approvedVacations[position], position)


    /**
     * ViewHolder de las especificaciones del rango del period de vacaciones
     *
     * @property startDate
     * @property endDate
     * @property buttonCancel
     * @property buttonEdit
     * @property startEditContainer contenedor que tiene el ivent para abrir picker de eleccion de fecha inicio
     * @property vacationStartEdit dia de comienzo de periodo (seleccionado en modo edicion)
     * @property endDateEdit dia de fin de periodo (modo edicion)
     * @property buttonCancelEdit boton de cancelacin de edicion
     * @property buttonConfirmEdit boton de confirmar edicion
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val startDate: TextView = itemView.findViewById(R.id.startDate)
        private val endDate: TextView = itemView.findViewById(R.id.endDate)
        private val buttonCancel: RelativeLayout = itemView.findViewById(R.id.buttonCancel)
        private val buttonEdit: RelativeLayout = itemView.findViewById(R.id.buttonEdit)

        private val startEditContainer: ConstraintLayout = itemView.findViewById(R.id.startEditContainer)
        private val vacationStartEdit: TextView = itemView.findViewById(R.id.vacationStartEdit)
        private val endDateEdit: TextView = itemView.findViewById(R.id.endDateEdit)
        private val buttonCancelEdit: RelativeLayout = itemView.findViewById(R.id.buttonCancelEdit)
        private val buttonConfirmEdit: RelativeLayout = itemView.findViewById(R.id.buttonConfirmEdit)

        fun bind(rangeDate: RangeDate, position: Int) {

            startDate.text = Utils.formatDate(rangeDate.start!!)
            endDate.text = Utils.formatDate(rangeDate.until!!)

            // rangeDate.start must be yyyy-MM-dd for both formatDate and this parse; null throws
            // through the !! and other formats throw ParseException.
            if (canEditCancel(convertStringToDate(rangeDate.start!!))) {

                buttonCancel.background = ContextCompat.getDrawable(context, R.drawable.background_button)
                buttonEdit.background = ContextCompat.getDrawable(context, R.drawable.background_button)

                buttonCancel.setOnClickListener {
                    listener.cancelVacation(rangeDate)
                }

                startEditContainer.setOnClickListener {
                    listener.editVacation(rangeDate, position)
                }

                buttonEdit.setOnClickListener {
                    showEditConfig()
                }

            } else {
                // Clears the listeners this holder may keep from an editable row it showed before.
                buttonCancel.background = ContextCompat.getDrawable(context, R.drawable.background_disable_button)
                buttonEdit.background = ContextCompat.getDrawable(context, R.drawable.background_disable_button)
                buttonCancel.setOnClickListener(null)
                startEditContainer.setOnClickListener(null)
                buttonEdit.setOnClickListener(null)
            }

            // These listeners are set even for non-editable rows, so the edit controls still work
            // if they are shown.
            buttonCancelEdit.setOnClickListener {
                hideEditConfig(rangeDate)
                listener.cancelEditVacation(position)
            }

            buttonConfirmEdit.setOnClickListener {
                listener.confirmEditVacation(rangeDate, position)
            }

            // A recycled holder may still show the edit controls of its previous row.
            if(rangeDate.isEdit)
                configWithEditDateChose(rangeDate)
            else
                hideEditConfig(rangeDate)

        }

        /**
         * Evaluar si se puede editar/cancelar Vacaciones
         *
         * @param date fecha de comienzo de vacaciones
         *
         * @return [Boolean] si son mas de 40 dias se puede cancelar o editar
         */
        private fun canEditCancel(date: Date): Boolean {

            val today = Date()
            val calendar = GregorianCalendar()
            // Moves the limit 40 days past the current time. Example: today plus 40 days is the
            // cutoff, and a start on or before it blocks editing.
            calendar.add(Calendar.DATE, 40)

            today.time = calendar.timeInMillis

            // Strictly before, so a start exactly at the cutoff instant is not editable; the
            // parsed start is midnight in the device time zone.
            return today.before(date)

        }

        /**
         * Convertir un [String] a [Date]
         *
         * @param dateText String con formro yyyy-MM-dd
         */
        private fun convertStringToDate(dateText: String): Date =
            SimpleDateFormat("yyyy-MM-dd").parse(dateText)


        /**
         * Configuracion del item con las fechas elegidas
         *
         * @param rangeDate aprovedVacation que se modifica
         */
        private fun configWithEditDateChose(rangeDate: RangeDate){
            showEditConfig()
            vacationStartEdit.text = rangeDate.initEditDate
            endDateEdit.text = rangeDate.endEditDate
        }

        /**
         * Mostrar elementos necesarios para la edicion
         *
         */
        internal fun showEditConfig() {
            startEditContainer.visibility = View.VISIBLE
            // vacationStartEdit is not toggled here and shows through startEditContainer's
            // visibility.
            endDateEdit.visibility = View.VISIBLE
            buttonCancelEdit.visibility = View.VISIBLE
            buttonConfirmEdit.visibility = View.VISIBLE

            buttonEdit.visibility = View.INVISIBLE
            buttonCancel.visibility = View.INVISIBLE

            startDate.visibility = View.INVISIBLE
            endDate.visibility = View.INVISIBLE
        }

        /**
         * Ocultar elementos de la edicion
         *
         */
        internal fun hideEditConfig(rangeDate: RangeDate){
            // Clears the flag so a later rebind of this row does not show edit mode again.
            rangeDate.isEdit = false

            startEditContainer.visibility = View.INVISIBLE
            vacationStartEdit.text = context.getString(R.string.select_date)
            endDateEdit.visibility = View.INVISIBLE
            // Resets the edit texts so a recycled holder does not show another row's pending
            // dates.
            endDateEdit.text = ""
            buttonCancelEdit.visibility = View.INVISIBLE
            buttonConfirmEdit.visibility = View.INVISIBLE

            buttonEdit.visibility = View.VISIBLE
            buttonCancel.visibility = View.VISIBLE

            startDate.visibility = View.VISIBLE
            endDate.visibility = View.VISIBLE
        }

    }

    /**
     * Actualizar rango de vacacion
     *
     * @param position
     * @param initDate
     * @param endDate
     */
    fun updateItemToEdit(position: Int, initDate: String, endDate: String) {
        // Only the pending edit fields change; start and until stay as they were until the edit is
        // confirmed elsewhere.
        approvedVacations[position].initEditDate = initDate
        approvedVacations[position].endEditDate = endDate
        approvedVacations[position].isEdit = true
        // The rebind sees isEdit and shows the chosen dates through configWithEditDateChose.
        notifyItemChanged(position)
    }

}
