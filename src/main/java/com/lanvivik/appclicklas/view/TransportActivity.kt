/*
 * Collects a start and an end date for a transport query and passes them to the presenter to list
 * the results. onCreate inflates the layout and creates the presenter, then calls onCreateView on
 * it. setup wires the toolbar, the collapsible warning panel, date pickers on both fields and the
 * search button. The button checks the network first, then flags each empty field, and hands both
 * strings to presenter.goToList only when neither field is empty.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.TransportContract
import com.lanvivik.appclicklas.presenter.TransportPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.Utils

class TransportActivity : ToolbarActivity(),TransportContract.View{

    private lateinit var presenter: TransportContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transport)
        presenter = TransportPresenter(this,this)
        presenter.onCreateView()
        // The push-down animation is attached after presenter.onCreateView, so it applies to the
        // button once the rest of the screen has been set up.
        Utils.setPushDownAnimation(findViewById<Button>(R.id.buttonSeeTransport))
    }

    override fun setup() {
        toolbarInit()
        warningViewSetup()

        val editTextInitialDateTransport = findViewById<EditText>(R.id.editTextInitialDateTransport)
        val editTextFinalDateTransport = findViewById<EditText>(R.id.editTextFinalDateTransport)

        editTextInitialDateTransport.setOnClickListener {
            // The picker writes the chosen date into the same EditText, and that text is what the
            // search button later reads.
            DatePickerFunction.openDataPicker(this,editTextInitialDateTransport)
        }

        editTextFinalDateTransport.setOnClickListener {
            DatePickerFunction.openDataPicker(this,editTextFinalDateTransport)
        }

        findViewById<Button>(R.id.buttonSeeTransport).setOnClickListener {
            // Without a connection, only the error dialog is shown. The date fields are not
            // validated and no request is made.
            if (!Utils.verifyNetwork(this)){
                val message = getString(R.string.error_conecction_message)
                AlertDialogFunctions.alertDialogError(this,message)
            }
            else{
                // Each field is checked separately so both can show their error at once. For
                // example, if the start is filled and the end is empty, the start's error is
                // cleared, the end is flagged and goToList is not called.
                if (editTextInitialDateTransport.text.toString().isEmpty()) {
                    fieldRequired(editTextInitialDateTransport,false)
                }else{
                    fieldRequired(editTextInitialDateTransport,true)
                }

                if (editTextFinalDateTransport.text.toString().isEmpty()){
                    fieldRequired(editTextFinalDateTransport,false)
                }else{
                    fieldRequired(editTextFinalDateTransport,true)
                }

                if (editTextInitialDateTransport.text.toString().isNotEmpty() &&
                    editTextFinalDateTransport.text.toString().isNotEmpty()){
                    presenter.goToList(editTextInitialDateTransport.text.toString(),editTextFinalDateTransport.text.toString())
                }
            }
        }
    }

    override fun warningViewSetup() {
        findViewById<ConstraintLayout>(R.id.warning).setOnClickListener {
            val warningText = findViewById<TextView>(R.id.warningText)
            val expandMore = findViewById<ImageView>(R.id.expandMore)
            // Only GONE and VISIBLE are handled, so a click while the text is INVISIBLE does
            // nothing. The arrow turns to 180 degrees when expanded and back to 0 when collapsed.
            if (warningText.visibility == View.GONE) {
                Utils.expand(warningText)
                expandMore.animate().rotation(180f).start()
            } else if (warningText.visibility == View.VISIBLE){
                Utils.collapse(warningText)
                expandMore.animate().rotation(0f).start()
            }
        }
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = this.getString(R.string.transport_title)
    }

    /**
     * When clear is true, the field's error is removed. When it is false, the field shows the
     * required-field message.
     */
    override fun fieldRequired(editText: EditText, clear : Boolean) {
        if (clear){
            editText.error = null
        }else{
            editText.error = this.getString(R.string.required_field)
        }
    }
}
