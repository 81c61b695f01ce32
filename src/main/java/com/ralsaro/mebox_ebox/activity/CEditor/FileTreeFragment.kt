/*
 * Shows one project workspace as an indented list of file and folder rows, and mirrors create,
 * rename and delete actions both on local storage and through the API. Picking a language in the
 * spinner calls projectWorkSpace. It downloads the file list, writes it under a folder named by
 * Store.identifier, and rebuilds the rows through fileTreeCreationMethod, which calls addFile for
 * each entry. Each row carries its path relative to that folder as its tag, and the row handlers
 * read that tag back to locate the file on disk and to name it in requests. The Store singleton
 * holds the selection across restarts of the host activity, which happens after an open, a create
 * or a delete. alertDialog1 holds whichever options menu is showing so that its entries can
 * dismiss it.
 */
package com.ralsaro.mebox_ebox.activity.CEditor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.afollestad.materialdialogs.MaterialDialog
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.PFile
import com.ralsaro.mebox_ebox.dataobject.ResponseHeader
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.github.jksiezni.permissive.Permissive

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.ParseException

import timber.log.Timber

import xyz.iridiumion.enlightened.highlightingdefinitions.HighlightingDefinitionLoader
import xyz.iridiumion.enlightened.util.RandomUtils

/**
 * Its fields are declared after the methods. The ButterKnife-bound views and the private context
 * are only valid after onCreateView has run, and every handler built below depends on them.
 */
class FileTreeFragment : BaseFragment() {


    /**
     * Builds the fragment's UI in this order: it binds the views, resolves the theme color, wires
     * the root options menu on parentFolder, and then fills the language spinner. The spinner's
     * first selection report is what starts the first workspace load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_file_tree, container, false)
        unbinder = ButterKnife.bind(this, rootView)


        // This private field hides the Fragment's own context, so every dialog, the casts to
        // Activity and the window-flag calls below use the host activity. The !! throws if the
        // fragment is not attached when the view is created.
        context = activity!!

        val typedValue = TypedValue()
        // With resolveRefs set to true, a reference is followed down to its final value, so
        // typedValue.data holds the color integer itself. That value tints the dialog titles and
        // the dialog buttons.
        activity!!.theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data

        // Tapping the root folder row opens a two-entry menu, Create File and Create Folder, for
        // the workspace root. The menu is stored in alertDialog1 so that each entry can close it
        // before opening its own name dialog.
        parentFolder.setOnClickListener {

            val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            val mainLayoutCard = CardView(context)
            mainLayoutCard.radius = 20F
            mainLayoutCard.setCardBackgroundColor(context.resources.getColor(R.color.white))

            val mainLayout = LinearLayout(context)
            mainLayout.orientation = LinearLayout.VERTICAL
            val titleText = TextView(context)
            // The title copies the text of parentFolder's child at index 1, so the layout must
            // keep a TextView at that position.
            titleText.text = (parentFolder.getChildAt(1) as TextView).text
            titleText.textSize = 16F
            titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleText.setTextColor(primaryColor)
            titleText.gravity = Gravity.LEFT
            titleText.setPadding(50, 30, 30, 30)
            val divider = View(context)
            divider.setBackgroundColor(context.resources.getColor(R.color.lightGreyBgColor))
            divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5)
            mainLayout.addView(titleText)
            mainLayout.addView(divider)
            alertDialog.setCustomTitle(mainLayout)

            val mainLayout2 = LinearLayout(context)
            mainLayout2.orientation = LinearLayout.VERTICAL

            val createLayout = TextView(context)
            createLayout.text = "Create File"
            createLayout.textSize = 14F
            createLayout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            createLayout.setPadding(0, 20, 0, 20)
            createLayout.setTextColor(context.resources.getColor(R.color.black))
            createLayout.gravity = Gravity.CENTER
            createLayout.setOnClickListener {
                // The menu is closed first, so only the name dialog stays on screen.
                alertDialog1.dismiss()
                // Makes sure the workspace folder exists before anything is created in it. mkdirs
                // also creates missing parent folders, and its result is not checked.
                if ((File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/").exists()) === false) {
                    println("/storage/emulated/0/E-Box/Editor/  yes")
                    File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/").mkdirs()
                }

                val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                val mainLayout = LinearLayout(context)
                mainLayout.orientation = LinearLayout.VERTICAL



                val titleText = TextView(context)
                titleText.text = "File Name"
                titleText.textSize = 16F
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleText.setTextColor(primaryColor)
                titleText.gravity = Gravity.LEFT
                titleText.setPadding(50, 30, 30, 30)
                mainLayout.addView(titleText)
                alertDialog.setCustomTitle(mainLayout)

                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL

                val nameEditText = EditText(context)
                nameEditText.setSingleLine(true)
                nameEditText.textSize = 16F
                val lp4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                nameEditText.setPadding(30, 0, 0, 30)
                lp4.setMargins(40, 70, 40, 50)
                nameEditText.layoutParams = lp4
                try {
                    // the cursor drawable is only reachable through TextView's private field
                    val f = TextView::class.java!!.getDeclaredField("mCursorDrawableRes")
                    f.isAccessible = true
                    f.set(nameEditText, R.drawable.ceditor_rename_edittext_cursor_color)
                } catch (ignored: NoSuchFieldException) {
                    ignored.printStackTrace()
                } catch (ignored: IllegalAccessException) {
                    ignored.printStackTrace()
                }

                nameEditText.background.setColorFilter(context.resources.getColor(R.color.midGreyBgColor), PorterDuff.Mode.SRC_ATOP)



                layout.addView(nameEditText)
                alertDialog.setView(layout)
                // The new name is joined to the workspace folder to give currentOpenFilePath. No
                // file is written locally at this step. createFile receives an empty parent, so
                // the request path becomes "/" plus the name, for example "/main.c".
                alertDialog.setPositiveButton("Create") { dialog, which ->
                    val directoryPath = "/storage/emulated/0/E-Box/Editor/7216_1417_2265_6/" + Store.getInstance().identifier
                    val name = nameEditText.text.toString()
                    println("cleared dialog")
                    textFile = File(directoryPath, name)
                    println("cleared dialog1")
                    println("got Path")
                    currentOpenFilePath = textFile.absolutePath
                    println("file path --->" + currentOpenFilePath)

                    createFile(cardViewProgressBar,name,"","file")

                }
                alertDialog.setNegativeButton("Cancel", null)

                val dialog = alertDialog.create()
                dialog.show()
                // The width is taken from the live window attributes after show(). Integer
                // division happens first: a 1080 px wide portrait screen gives 1080 / 100 = 10,
                // then 10 * 70 = 700 px, not 756. A 1920 px wide landscape screen gives 19 * 40 =
                // 760 px.
                val wmlp = android.view.WindowManager.LayoutParams()
                wmlp.copyFrom(dialog.window!!.attributes)
                val displayMetrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                    wmlp.width = displayMetrics.widthPixels / 100 * 40

                } else {
                    wmlp.width = displayMetrics.widthPixels / 100 * 70

                }
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = wmlp
                // AlertDialog creates its buttons only when the dialog is first shown, so these
                // getButton calls must stay after show() or they return null.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)

            }

            val layout = TextView(context)
            layout.text = "Create Folder"
            layout.textSize = 14F
            layout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            layout.setPadding(0, 20, 0, 20)
            layout.setTextColor(context.resources.getColor(R.color.black))
            layout.gravity = Gravity.CENTER
            // Same flow as Create File, but it sends the type "directory", so the server creates a
            // folder at "/" plus the name.
            layout.setOnClickListener {
                alertDialog1.dismiss()
                if ((File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/").exists()) === false) {
                    println("/storage/emulated/0/E-Box/Editor/  yes")
                    File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/").mkdirs()
                }

                val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                val mainLayout = LinearLayout(context)
                mainLayout.orientation = LinearLayout.VERTICAL



                val titleText = TextView(context)
                titleText.text = "Folder Name"
                titleText.textSize = 16F
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleText.setTextColor(primaryColor)
                titleText.gravity = Gravity.LEFT
                titleText.setPadding(50, 30, 30, 30)
                mainLayout.addView(titleText)
                alertDialog.setCustomTitle(mainLayout)

                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL

                val nameEditText = EditText(context)
                nameEditText.setSingleLine(true)
                nameEditText.textSize = 16F
                val lp4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                nameEditText.setPadding(30, 0, 0, 30)
                lp4.setMargins(40, 70, 40, 50)
                nameEditText.layoutParams = lp4
                try {
                    val f = TextView::class.java!!.getDeclaredField("mCursorDrawableRes")
                    f.isAccessible = true
                    f.set(nameEditText, R.drawable.ceditor_rename_edittext_cursor_color)
                } catch (ignored: NoSuchFieldException) {
                    ignored.printStackTrace()
                } catch (ignored: IllegalAccessException) {
                    ignored.printStackTrace()
                }

                nameEditText.background.setColorFilter(context.resources.getColor(R.color.midGreyBgColor), PorterDuff.Mode.SRC_ATOP)



                layout.addView(nameEditText)
                alertDialog.setView(layout)
                // The folder path and name are recorded the same way as for a file. Only the type
                // passed to createFile differs.
                alertDialog.setPositiveButton("Create") { dialog, which ->
                    val directoryPath = "/storage/emulated/0/E-Box/Editor/7216_1417_2265_6/" + Store.getInstance().identifier
                    val name = nameEditText.text.toString()
                    println("cleared dialog")
                    textFile = File(directoryPath, name)
                    println("cleared dialog1")
                    println("got Path")
                    currentOpenFilePath = textFile.absolutePath
                    createFile(cardViewProgressBar,name,"","directory")
                }
                alertDialog.setNegativeButton("Cancel", null)

                val dialog = alertDialog.create()
                dialog.show()
                val wmlp = android.view.WindowManager.LayoutParams()
                wmlp.copyFrom(dialog.window!!.attributes)
                val displayMetrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                    wmlp.width = displayMetrics.widthPixels / 100 * 40

                } else {
                    wmlp.width = displayMetrics.widthPixels / 100 * 70

                }
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = wmlp
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)

            }

            mainLayout2.addView(createLayout)
            mainLayout2.addView(layout)
            alertDialog.setView(mainLayout2)

            // The menu's only button is a Cancel placed in the positive slot, so
            // getButton(BUTTON_NEGATIVE) below returns a button that is never shown.
            alertDialog.setPositiveButton("Cancel", null)

            // Reassigned each time a menu opens. The entries' handlers read this field when they
            // run, so they always close the menu that is showing at that moment.
            alertDialog1  = alertDialog.create()

            alertDialog1.show()
            val wmlp = android.view.WindowManager.LayoutParams()
            wmlp.copyFrom(alertDialog1.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                wmlp.width = displayMetrics.widthPixels / 100 * 40

            } else {
                wmlp.width = displayMetrics.widthPixels / 100 * 70

            }
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            alertDialog1.window!!.attributes = wmlp
            alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
            alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
        }

        // The names are copied in list order, so a spinner position is also an index into
        // projectComponent.languageList. onItemSelected depends on this to look up the id. An
        // empty list gives an empty spinner, and then no workspace is loaded.
        val languageList = arrayOfNulls<String>(Store.getInstance().secretCodeResponse.projectComponent.languageList.size)

        for (index in 0 until Store.getInstance().secretCodeResponse.projectComponent.languageList.size) {
            languageList[index] = Store.getInstance().secretCodeResponse.projectComponent.languageList[index].name.toString()
        }

        // super.getContext() reaches the Fragment's own context getter here, because the private
        // context field shadows the plain name.
        val languageAdapter = object : ArrayAdapter<String>(super.getContext()!!, android.R.layout.simple_list_item_1, languageList) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = super.getView(position, convertView, parent)
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                v.layoutParams = params
                val tv = v as TextView
                // Inside the adapter a bare context means the adapter's own context, so the
                // fragment's field is named explicitly.
                tv.setTextColor(this@FileTreeFragment.context.resources.getColor(R.color.primaryTextColor))
                tv.textSize = 15f
                return v
            }
        }

        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        languageSpinner.adapter = languageAdapter
        // A relaunch starts on the language chosen before it, so the first selection report keeps it.
        languageSpinner.setSelection(maxOf(0, Store.getInstance().secretCodeResponse.projectComponent.languageList.indexOfFirst { it.id == Store.getInstance().ceditorSelectedLangId }))
        // Each selection updates selectedLangId before calling projectWorkSpace, because the
        // request id and the workspace folder name both end with that id. Choosing another
        // language therefore loads a different workspace.
        languageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {

                println("LangId Pos-->$position")
                selectedlanguage=adapterView.getItemAtPosition(position).toString()
                println("LangId-->" + Store.getInstance().secretCodeResponse.projectComponent.languageList[position].id)
                selectedLangId = Store.getInstance().secretCodeResponse.projectComponent.languageList[position].id
                // Stored in Store so that a restarted screen can find the same language again in
                // setSelection above.
                Store.getInstance().ceditorSelectedLangId=selectedLangId
                Store.getInstance().ceditorSelectedlanguage=selectedlanguage


                projectWorkSpace(adapterView.getItemAtPosition(position).toString(),cardViewProgressBar)

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }



        println("FileTreeFragment")

        return rootView
    }


    /**
     * The no-argument form always prompts for a name when no file is open.
     */
    private fun saveOpenFile() {
        saveOpenFile(true, true)
    }
    /**
     * Opens a save-as dialog for a new file name. The workspace folder is created first if it is
     * missing, so the later write has a parent folder to go into.
     */
    private fun showSaveFileAsDialog() {
        if ((File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/").exists()) === false) {
            println("/storage/emulated/0/E-Box/Editor/  yes")
            File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/").mkdirs()
        }
        println("yes i am")

        val dialog = MaterialDialog.Builder(context)
                .title("Save File As")
                .customView(R.layout.ceditor_dialog_save_file, true)
                .positiveText("Save As")
                .negativeText("Cancel")
                .onPositive { dialog, action ->
                    val view = dialog.customView ?: return@onPositive
                    val dirPathEditText = view.findViewById<EditText>(R.id.sfad_dir_path)
                    // The directory field is overwritten with the fixed editor root just before it
                    // is read. Whatever the field showed, the file therefore goes under that root
                    // with the typed name.
                    dirPathEditText.setText("/storage/emulated/0/E-Box/Editor/7216_1417_2265_6")
                    val dirPath = view.findViewById<EditText>(R.id.sfad_dir_path).text.toString()

                    val fileName = view.findViewById<EditText>(R.id.sfad_file_name).text.toString()
                    println("cleared dialog")
                    textFile = File(dirPath, fileName)
                    println("cleared dialog1")
                    println("got Path")
                    currentOpenFilePath = textFile.absolutePath
                    // currentOpenFilePath is now set, so this call skips the prompt and goes
                    // straight to the permission request. flag is still 1 from the call that
                    // opened this dialog.
                    saveOpenFile()

                }.show()

        // The prefill runs after show() and shows the external storage path. The positive handler
        // replaces it before the save uses it.
        val view = dialog.customView
        if (view != null) {
            val editText = view.findViewById<EditText>(R.id.sfad_dir_path)
            editText.setText(Environment.getExternalStorageDirectory().path)
        }
    }
    /**
     * With no open path and promptForName true, it sets flag to 1, shows the save-as dialog and
     * returns. The dialog calls back here once a path exists. Otherwise it requests storage
     * permission and writes the file when permission is granted.
     */
    private fun saveOpenFile(promptForName: Boolean, refreshTree: Boolean) {
        if (currentOpenFilePath == null && promptForName) {
            flag = 1
            showSaveFileAsDialog()
            return
        }


        // Permissive runs exactly one of the two callbacks. The write happens only after both read
        // and write storage permissions have been granted.
        Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .whenPermissionsGranted { permissions ->

                    println("textToSave -->" + "")
                    println("cleard FileIOUtil" + currentOpenFilePath)
                    // While flag is 1, FileWriter creates the file at currentOpenFilePath, or cuts
                    // an existing one to zero length, and writes an empty string. flag is also set
                    // to 1 by opening a row and set back to 0 by downloads, so its value at this
                    // point depends on which of those happened last.
                    if (flag == 1) {
                        val file = File(currentOpenFilePath)
                        try {
                            // use closes the writer even when the write fails. An IOException is
                            // only printed, and flag is reset either way.
                            FileWriter(file).use { output ->
                                output.write("")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        flag = 0
                    }


                    println("cleard FileIOUtil")
                    sendFlag = true

                }
                .whenPermissionsRefused { permissions ->
                    MaterialDialog.Builder(context)
                            .title("Permission not granted")
                            .content("Enlightened needs your permission to load and save files. Please grant this permission in settings.")
                            .positiveText("Got it")
                            .show()
                }
                .execute(context as Activity)


    }
    /**
     * Builds one row: a horizontal LinearLayout whose child 0 is the icon ImageView and child 1 is
     * the name TextView. The long-press handlers read the children by these indexes. The row's tag
     * is the path relative to the workspace folder, such as "/src/a.c", and the icon's tag, "file"
     * or "directory", becomes the type sent by deleteFile.
     */
    fun addFile(file_name: String, parentView: LinearLayout, depth: Int, isDir: Boolean?, path: String) {
        println("File added")

        val mainCardLayout = CardView(context)
        val main_cardParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mainCardLayout.layoutParams = main_cardParams
        mainCardLayout.cardElevation = 5f
        mainCardLayout.radius = 4f
        mainCardLayout.setBackgroundColor(context.resources.getColor(R.color.white))


        val mainLayout = LinearLayout(context)
        val main_linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mainLayout.orientation = LinearLayout.HORIZONTAL
        // The indent grows with depth: a depth of 4 gives 20 * 4 = 80 px of left margin. Each row
        // also gets a 10 px right margin and a 30 px bottom margin.
        main_linearParams.setMargins(20 * depth, 0, 10, 30)
        mainLayout.layoutParams = main_linearParams


        val imageView = ImageView(context)
        val lp = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // A file gets the document icon only if its name ends with "." plus an entry of
        // R.array.languageList. Any other file is shown with an empty image.
        val extensionList = activity!!.resources.getStringArray(R.array.languageList)
        for (extension in extensionList) {
            if (file_name.endsWith(".$extension")) {
                imageView.setImageResource(R.drawable.ic_document)
            }
        }
        // Every row starts as "file". Folders are switched to "directory" further down, after the
        // click handler is attached.
        imageView.tag = "file"
        imageView.layoutParams = lp
        mainLayout.addView(imageView)


        val textView = TextView(context)
        textView.text = file_name
        textView.layoutParams = main_cardParams
        textView.setTextColor(context.resources.getColor(R.color.primaryTextColor))
        textView.textSize = 14f
        textView.setPadding(25, 0, 0, 0)
        textView.gravity = Gravity.CENTER
        mainLayout.addView(textView)

        parentView.addView(mainLayout)

        mainLayout.tag = path
        // Opening a file: the tag is checked against the same extension list. On a match, the
        // relative path goes into Store.ceditorSelectedFileName, the editor process is cleared,
        // opened files is set, and the host's own intent is started again. The selection therefore
        // reaches the editor through Store, not through the intent.
        mainLayout.setOnClickListener(View.OnClickListener {

            val filename = mainLayout.tag.toString()
            println("filename --->$filename")
            val extensionList = activity!!.resources.getStringArray(R.array.languageList)
            for (extension in extensionList) {
                if (filename.endsWith(".$extension")) {
                    flag = 1
                    fileCheck = true
                    Store.getInstance().ceditorSelectedFileName = filename
                    Store.getInstance().ceditorEditorProcess = null
                    Store.getInstance().ceditorOpenedFiles = true
                    println(activity!!.intent.javaClass.name)
                    startActivity(activity!!.intent)
                }
            }
            // fileCheck is a field shared by every row and is set to true by any successful open.
            // The toast shows only while it is still false.
            if(!fileCheck)
            {
                fileCheck = false
                Toast.makeText(context, "Can not access the resource file", Toast.LENGTH_SHORT).show()
            }
        })

        // Folders get the folder icon and lose the click listener, so tapping one does nothing.
        // The long-press listener attached next still applies to folders.
        if (isDir == true) {
            imageView.setImageResource(R.drawable.ic_folder)
            imageView.tag = "directory"
            mainLayout.setOnClickListener(null)
        }
        // Long-pressing a row opens an options menu: Rename and Delete for every row, plus Create
        // File and Create Folder for folders. Returning true marks the press as handled.
        mainLayout.setOnLongClickListener(View.OnLongClickListener { view ->

            println("OnLongClick" + mainLayout.tag)

            val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            val mainLayoutCard = CardView(context)
            mainLayoutCard.radius = 20F
            mainLayoutCard.setCardBackgroundColor(context.resources.getColor(R.color.white))
            val titleLayout = LinearLayout(context)
            titleLayout.orientation = LinearLayout.VERTICAL
            val titleText = TextView(context)
            // The title is the name shown in the row's TextView, not the relative path stored in
            // the tag.
            titleText.text = ((view as LinearLayout).getChildAt(1) as TextView).text.toString()
            titleText.textSize = 16F
            titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleText.setTextColor(primaryColor)
            titleText.gravity = Gravity.LEFT
            titleText.setPadding(50, 30, 30, 30)
            val divider = View(context)
            divider.setBackgroundColor(context.resources.getColor(R.color.lightGreyBgColor))
            divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5)
            titleLayout.addView(titleText)
            titleLayout.addView(divider)
            alertDialog.setCustomTitle(titleLayout)

            //RenameFile
            val mainLayout2 = LinearLayout(context)
            mainLayout2.orientation = LinearLayout.VERTICAL
            val RenameLayout = TextView(context)
            RenameLayout.layoutParams= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            RenameLayout.text = "Rename"
            RenameLayout.textSize = 14F
            RenameLayout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            RenameLayout.setTextColor(context.resources.getColor(R.color.black))
            RenameLayout.setPadding(0, 60, 0, 20)
            RenameLayout.gravity = Gravity.CENTER
            // Renames the entry in place. The local file is moved first, then the server is told,
            // and the row's label and tag are changed to match.
            RenameLayout.setOnClickListener {
                alertDialog1.dismiss()
                val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                val titleLayout = LinearLayout(context)
                titleLayout.orientation = LinearLayout.VERTICAL



                val titleText = TextView(context)
                titleText.text = "File Name"
                titleText.textSize = 16F
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleText.setTextColor(primaryColor)
                titleText.gravity = Gravity.LEFT
                titleText.setPadding(50, 30, 30, 30)
                titleLayout.addView(titleText)
                alertDialog.setCustomTitle(titleLayout)

                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL

                val nameEditText = EditText(context)
                nameEditText.setSingleLine(true)
                nameEditText.textSize = 16F
                // Prefilled with the current name, so an edit only needs to change part of it.
                nameEditText.setText(((view as LinearLayout).getChildAt(1) as TextView).text.toString())
                val lp4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                nameEditText.setPadding(30, 0, 0, 30)
                lp4.setMargins(40, 70, 40, 50)
                nameEditText.layoutParams = lp4
                try {
                    val f = TextView::class.java!!.getDeclaredField("mCursorDrawableRes")
                    f.isAccessible = true
                    f.set(nameEditText, R.drawable.ceditor_rename_edittext_cursor_color)
                } catch (ignored: NoSuchFieldException) {
                    ignored.printStackTrace()
                } catch (ignored: IllegalAccessException) {
                    ignored.printStackTrace()
                }

                nameEditText.background.setColorFilter(context.resources.getColor(R.color.midGreyBgColor), PorterDuff.Mode.SRC_ATOP)


                layout.addView(nameEditText)
                alertDialog.setView(layout)
                alertDialog.setPositiveButton("Rename") { dialog, which ->

                    val filename = mainLayout.tag.toString()
                    // The tag is read again when the button is pressed, so a row renamed earlier
                    // uses its updated path.
                    println("filename for rename" + filename + "Store file name " + Store.getInstance().ceditorSelectedFileName)
                    // The tag already starts with "/", so this path contains "//" before the tag.
                    // java.io.File collapses repeated separators, so ".../id//src/a.c" becomes
                    // ".../id/src/a.c".
                    val oldFile = File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier +"/"+ mainLayout.tag)
                    val file = File(oldFile.parent, nameEditText.text.toString())


                    ((view as LinearLayout).getChildAt(1) as TextView).text = nameEditText.text.toString()

                    // The label was changed on the line above, before this call. The boolean
                    // result of renameTo is not checked, so a failed move still leaves the new
                    // name on screen.
                    oldFile.renameTo(file)

                    // The stored selection follows the rename only when it held this row's tag;
                    // it and the tag become the new path in the same folder.
                    val renamedPath = filename.substring(0, filename.lastIndexOf('/') + 1) + nameEditText.text.toString()
                    if (Store.getInstance().ceditorSelectedFileName == filename) {
                        Store.getInstance().ceditorSelectedFileName = renamedPath
                    }

                    // renameFile receives the old relative path, because the tag is only changed
                    // on the next line. For tag "/src/a.c" and new name "b.c", the server gets
                    // "/src/a.c" and "b.c", and the tag then becomes "/src/b.c" (substring up to
                    // index 4 plus "b.c").
                    renameFile(cardViewProgressBar,mainLayout.tag.toString(),nameEditText.text.toString())
                    mainLayout.tag = renamedPath


                }
                alertDialog.setNegativeButton("Cancel", null)

                val dialog = alertDialog.create()
                dialog.show()
                val wmlp = android.view.WindowManager.LayoutParams()
                wmlp.copyFrom(dialog.window!!.attributes)
                val displayMetrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                    wmlp.width = displayMetrics.widthPixels / 100 * 40

                } else {
                    wmlp.width = displayMetrics.widthPixels / 100 * 70

                }
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = wmlp
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)

            }

            // Asks for confirmation and then deletes the entry locally, removes its row, and tells
            // the server.
            val deleteLayout= TextView(context)
            deleteLayout.text = "Delete"
            deleteLayout.textSize = 14F
            deleteLayout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            deleteLayout.setPadding(0, 20, 0, 20)
            deleteLayout.setTextColor(context.resources.getColor(R.color.black))
            deleteLayout.gravity = Gravity.CENTER
            deleteLayout.setOnClickListener {
                alertDialog1.dismiss()
                val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                val titleLayout = LinearLayout(context)
                titleLayout.orientation = LinearLayout.VERTICAL



                val titleText = TextView(context)
                titleText.text = "Are you sure you wish to delete the following:"
                titleText.textSize = 16F
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleText.setTextColor(context.resources.getColor(R.color.black))
                titleText.gravity = Gravity.LEFT
                titleText.setPadding(50, 30, 30, 30)
                titleLayout.addView(titleText)
                alertDialog.setCustomTitle(titleLayout)

                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL


                val textView = TextView(context)
                textView.setSingleLine(true)
                textView.textSize = 16F
                textView.text = ((view as LinearLayout).getChildAt(1) as TextView).text.toString()
                val lp4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                textView.setPadding(30, 0, 0, 30)
                lp4.setMargins(40, 70, 40, 50)
                textView.layoutParams = lp4


                layout.addView(textView)
                alertDialog.setView(layout)
                alertDialog.setPositiveButton("Delete") { dialog, which ->
                    alertDialog1.dismiss()
                    val en = ((view as LinearLayout).getChildAt(1) as TextView).text.toString()
                    // File.delete removes only a file or an empty folder. For a folder that still
                    // has contents the call returns false, no toast appears, and the folder stays
                    // on disk.
                    if (File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag).delete()) {
                        Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show()
                    }
                    // The tree is one flat list, so removing a folder's row leaves the rows of its
                    // contents in place.
                    parentView.removeView(view as LinearLayout)
                    // Clears the stored selection if it pointed at the deleted entry, so that a
                    // restarted editor does not try to open the deleted file.
                    if (mainLayout.tag.toString() == Store.getInstance().ceditorSelectedFileName) {
                        Store.getInstance().ceditorSelectedFileName = ""
                    }

                    // This flag makes the success handler of deleteFile restart the screen, and it
                    // makes the next workspace load switch the pager to page 1 and then reset it.
                    UIStore.getInstance().fileDeleted = true
                    // The row was removed from its parent, but the view object still holds its
                    // children, so the icon tag at index 0 can still be read as the type.
                    deleteFile(cardViewProgressBar,mainLayout.tag.toString(),((view as LinearLayout).getChildAt(0) as ImageView).tag.toString())




                }
                alertDialog.setNegativeButton("Cancel", null)

                val dialog = alertDialog.create()
                dialog.show()
                val wmlp = android.view.WindowManager.LayoutParams()
                wmlp.copyFrom(dialog.window!!.attributes)
                val displayMetrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                    wmlp.width = displayMetrics.widthPixels / 100 * 40

                } else {
                    // The delete dialog is wider in portrait than the others: 80 percent, so 1080
                    // px gives 10 * 80 = 800 px.
                    wmlp.width = displayMetrics.widthPixels / 100 * 80

                }
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = wmlp
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)

            }

            mainLayout2.addView(RenameLayout)
            mainLayout2.addView(deleteLayout)

            // Only folders get the two create entries. Both create inside the folder's own
            // relative path.
            if (isDir == true) {
                //CreateFileInFolder
                val createLayout = TextView(context)
                println("linearLayoutTag is ${mainLayout.tag}")
                createLayout.text = "Create File"
                createLayout.textSize = 14F
                createLayout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                createLayout.setPadding(0, 20, 0, 20)
                createLayout.setTextColor(context.resources.getColor(R.color.black))
                createLayout.gravity = Gravity.CENTER
                createLayout.setOnClickListener {
                    alertDialog1.dismiss()
                    // Makes sure the folder exists locally before the dialog opens. The tag-based
                    // path has the same "//" that File collapses.
                    if ((File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag +"/").exists()) === false) {
                        println("/storage/emulated/0/E-Box/Editor/  yes")
                        File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag +"/").mkdirs()
                    }

                    val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    val titleLayout = LinearLayout(context)
                    titleLayout.orientation = LinearLayout.VERTICAL



                    val titleText = TextView(context)
                    titleText.text = "File Name"
                    titleText.textSize = 16F
                    titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    titleText.setTextColor(primaryColor)
                    titleText.gravity = Gravity.LEFT
                    titleText.setPadding(50, 30, 30, 30)
                    titleLayout.addView(titleText)
                    alertDialog.setCustomTitle(titleLayout)

                    val layout = LinearLayout(context)
                    layout.orientation = LinearLayout.VERTICAL

                    val nameEditText = EditText(context)
                    nameEditText.setSingleLine(true)
                    nameEditText.textSize = 16F
                    val lp4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    nameEditText.setPadding(30, 0, 0, 30)
                    lp4.setMargins(40, 70, 40, 50)
                    nameEditText.layoutParams = lp4
                    try {
                        val f = TextView::class.java!!.getDeclaredField("mCursorDrawableRes")
                        f.isAccessible = true
                        f.set(nameEditText, R.drawable.ceditor_rename_edittext_cursor_color)
                    } catch (ignored: NoSuchFieldException) {
                        ignored.printStackTrace()
                    } catch (ignored: IllegalAccessException) {
                        ignored.printStackTrace()
                    }

                    nameEditText.background.setColorFilter(context.resources.getColor(R.color.midGreyBgColor), PorterDuff.Mode.SRC_ATOP)



                    layout.addView(nameEditText)
                    alertDialog.setView(layout)
                    alertDialog.setPositiveButton("Create") { dialog, which ->
                        val directoryPath = "/storage/emulated/0/E-Box/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag
                        val name = nameEditText.text.toString()
                        println("cleared dialog")
                        textFile = File(directoryPath, name)
                        println("cleared dialog1")
                        println("got Path")
                        currentOpenFilePath = textFile.absolutePath

                        // Passing the folder's tag as the parent gives a request path of tag + "/"
                        // + name, for example "/src" and "a.c" give "/src/a.c".
                        createFile(cardViewProgressBar,name,mainLayout.tag.toString(),"file")

                    }
                    alertDialog.setNegativeButton("Cancel", null)

                    val dialog = alertDialog.create()
                    dialog.show()
                    val wmlp = android.view.WindowManager.LayoutParams()
                    wmlp.copyFrom(dialog.window!!.attributes)
                    val displayMetrics = DisplayMetrics()
                    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                        wmlp.width = displayMetrics.widthPixels / 100 * 40

                    } else {
                        wmlp.width = displayMetrics.widthPixels / 100 * 70

                    }
                    wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    dialog.window!!.attributes = wmlp
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)

                }

                //createFolder


                val layout = TextView(context)
                layout.text = "Create Folder"
                layout.textSize = 14F
                layout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                layout.setPadding(0, 20, 0, 20)
                layout.setTextColor(context.resources.getColor(R.color.black))
                layout.gravity = Gravity.CENTER
                // Creates a subfolder. It follows the same steps as Create File, but sends the
                // type "directory".
                layout.setOnClickListener {
                    alertDialog1.dismiss()
                    val file = File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag.toString() + "/")
                    println("Folder structure " + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag.toString())
                    if ((file.exists()) === false) {
                        println("/storage/emulated/0/E-Box/Editor/  yes")
                        File("/storage/emulated/0/" + this.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag.toString() + "/").mkdirs()
                    }

                    val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    val titleLayout = LinearLayout(context)
                    titleLayout.orientation = LinearLayout.VERTICAL



                    val titleText = TextView(context)
                    titleText.text = "Folder Name"
                    titleText.textSize = 16F
                    titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    titleText.setTextColor(primaryColor)
                    titleText.gravity = Gravity.LEFT
                    titleText.setPadding(50, 30, 30, 30)
                    titleLayout.addView(titleText)
                    alertDialog.setCustomTitle(titleLayout)

                    val layout = LinearLayout(context)
                    layout.orientation = LinearLayout.VERTICAL

                    val nameEditText = EditText(context)
                    nameEditText.setSingleLine(true)
                    nameEditText.textSize = 16F
                    val lp4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    nameEditText.setPadding(30, 0, 0, 30)
                    lp4.setMargins(40, 70, 40, 50)
                    nameEditText.layoutParams = lp4
                    try {
                        val f = TextView::class.java!!.getDeclaredField("mCursorDrawableRes")
                        f.isAccessible = true
                        f.set(nameEditText, R.drawable.ceditor_rename_edittext_cursor_color)
                    } catch (ignored: NoSuchFieldException) {
                        ignored.printStackTrace()
                    } catch (ignored: IllegalAccessException) {
                        ignored.printStackTrace()
                    }

                    nameEditText.background.setColorFilter(context.resources.getColor(R.color.midGreyBgColor), PorterDuff.Mode.SRC_ATOP)

                    layout.addView(nameEditText)
                    alertDialog.setView(layout)
                    alertDialog.setPositiveButton("Create") { dialog, which ->
                        val directoryPath = "/storage/emulated/0/E-Box/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + mainLayout.tag.toString()
                        val name = nameEditText.text.toString()
                        println("cleared dialog")
                        textFile = File(directoryPath, name)
                        println("cleared dialog1")
                        println("got Path")
                        currentOpenFilePath = textFile.absolutePath
                        // The folder's tag is the parent, so "/src" and "lib" send "/src/lib" with
                        // the type "directory".
                        createFile(cardViewProgressBar,name,mainLayout.tag.toString(),"directory")

                    }
                    alertDialog.setNegativeButton("Cancel", null)

                    val dialog = alertDialog.create()
                    dialog.show()
                    val wmlp = android.view.WindowManager.LayoutParams()
                    wmlp.copyFrom(dialog.window!!.attributes)
                    val displayMetrics = DisplayMetrics()
                    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                        wmlp.width = displayMetrics.widthPixels / 100 * 40

                    } else {
                        wmlp.width = displayMetrics.widthPixels / 100 * 70

                    }
                    wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    dialog.window!!.attributes = wmlp
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)

                }
                mainLayout2.addView(createLayout)
                mainLayout2.addView(layout)
            }

            // The menu has two entries for files and four for folders. It is stored in
            // alertDialog1 before any entry can be tapped.
            alertDialog.setView(mainLayout2)
            alertDialog.setPositiveButton("Cancel", null)
            alertDialog1  = alertDialog.create()
            alertDialog1.show()
            val wmlp = android.view.WindowManager.LayoutParams()
            wmlp.copyFrom(alertDialog1.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {

                wmlp.width = displayMetrics.widthPixels / 100 * 40

            } else {
                wmlp.width = displayMetrics.widthPixels / 100 * 70

            }
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            alertDialog1.window!!.attributes = wmlp
            alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
            alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
            true
        })


    }

    /**
     * Set to 1 when a save needs an empty file created, or when a row is opened. Set back to 0
     * after that write and after each downloaded file.
     */
    private var flag = 0
    var response: String? = null
    /**
     * Holds the most recent file built from a name dialog or a save-as. Reading it before any of
     * those runs throws, because it is lateinit.
     */
    lateinit var textFile: File
    /**
     * Set to true after each save and each downloaded file. Nothing in this class reads it.
     */
    private var sendFlag = false
    /**
     * Absolute path of the file last named by a create dialog, a save-as or loadFile. While it is
     * null, saveOpenFile() prompts for a name.
     */
    var currentOpenFilePath: String? = null
    /**
     * The options menu currently showing. Its entries dismiss it through this field, so it must be
     * assigned before show(), as both menu builders do.
     */
    lateinit var alertDialog1: AlertDialog
    lateinit var unbinder: Unbinder
     var selectedlanguage: String? = null

    lateinit var rootView: View
    /**
     * The API client is fetched once when the fragment is built and is reused by all four
     * requests.
     */
    private val apiInterface: APIInterface = ApiClient.getClient()

    private lateinit var context: Context
    /**
     * Overwritten for each entry visited by fileTreeCreationMethod, including entries in nested
     * calls.
     */
    lateinit var localFile: File
    /**
     * Null until the spinner reports a selection. The request id and the folder name both end with
     * this value.
     */
    private var selectedLangId: String? = null
    private var primaryColor: Int = 0

    @BindView(R.id.folderTextView)
    lateinit var folderTextView: TextView

    @BindView(R.id.spinner)
    lateinit var languageSpinner: Spinner

    @BindView(R.id.fileTreeLayout)
    lateinit var fileTreeLayout: LinearLayout

    @BindView(R.id.parentFolder)
    lateinit var parentFolder: RelativeLayout

    @BindView(R.id.cardViewProgressBar)
    lateinit var cardViewProgressBar: CardView

    /**
     * Set by every request method from the list that matches Store.calledFrom.
     */
    private lateinit var selectedSession: Session

    /**
     * Shared by all rows. A single successful open sets it for the rest of the fragment's life.
     */
    private var fileCheck = false


    /**
     * Reads the file one line at a time and appends "\n" after each line. A file with no final
     * newline therefore comes back with one, and an empty file gives "". It then picks a
     * highlighting definition from the file extension and records the path as the open file. The
     * path is recorded even when reading fails part way through.
     */
    fun loadFile(path: String) {
        println("Load File -->$path")
        val file = File(path)
        val fileExt = RandomUtils.getFileExtension(path)
        println("conten -->" + fileExt)
        var content = ""
        val fileContent = File(path)
        try {
            // readLine removes the line terminator, "\n" or "\r\n", so each line is added back
            // with a plain "\n".
            BufferedReader(FileReader(fileContent)).use { br ->
                var line: String?
                line = br.readLine()
                while (line != null) {
                    if (line == "\n") {
                        println("New Line")
                    }
                    content += line
                    content += "\n"
                    line = br.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        println("Content -->$content")
        val loader = HighlightingDefinitionLoader()
        loader.selectDefinitionFromFileExtension(fileExt)

        this.currentOpenFilePath = path
    }

    /**
     * Loads the workspace for the selected language: it fetches the server's file list, writes it
     * into the local folder, and rebuilds the rows from that folder. languageName is not read; the
     * language comes from selectedLangId.
     */
    fun projectWorkSpace(languageName: String,cardView: CardView) {

        // Picks the session list from calledFrom. "Learning" and "course" index by
        // selectedSessionId, "AttemptPage" and "titBitNotification" take entry 0, and any other
        // value uses testingsessionList. An index past the end of the list throws before any
        // request is sent.
        selectedSession = when {

            Store.getInstance().calledFrom == "Learning" -> Store.getInstance().learningsessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "course" -> Store.getInstance().sessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "AttemptPage" -> Store.getInstance().sessionList[0]
            Store.getInstance().calledFrom == "titBitNotification" -> Store.getInstance().sessionList[0]
            else -> Store.getInstance().testingsessionList[Store.getInstance().selectedSessionId]
        }
        // The id is four parts joined by "_": user id, project component id, problem id and
        // language id. For example "u1", "p2", "q3" and "L4" give "u1_p2_q3_L4".
        val pId =
                Store.getInstance().user.id + "_" + Store.getInstance().secretCodeResponse.projectComponent.id + "_" + Store.getInstance().secretCodeResponse.projectComponent.problem.id + "_" + selectedLangId
        RestClient.with(apiInterface.projectWorkSpace(pId), this).subscribe(object : CustomSingleObserver<List<PFile>>() {
            @Throws(ParseException::class)
            override fun success(pfile: List<PFile>?) {

                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE
                // The same id becomes the label and Store.identifier. The create, rename and
                // delete requests send this label, and the local paths are built from the
                // identifier, so both must be set before any of those actions runs.
                folderTextView.text = Store.getInstance().user.id + "_" + Store.getInstance().secretCodeResponse.projectComponent.id + "_" + Store.getInstance().secretCodeResponse.projectComponent.problem.id + "_" + selectedLangId
                Store.getInstance().identifier = Store.getInstance().user.id + "_" + Store.getInstance().secretCodeResponse.projectComponent.id + "_" + Store.getInstance().secretCodeResponse.projectComponent.problem.id + "_" + selectedLangId


                // A null list skips all writing, but the tree is still rebuilt from whatever is
                // already in the local folder.
                if(pfile != null )
                {
                    val pfileSize = pfile!!.size
                    println("pfileSize ---->$pfileSize")
                    val workspaceFolder = File("/storage/emulated/0/" + this@FileTreeFragment.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier)
                    for (currentpfile in pfile) {
                        println("pfile path --->" + currentpfile.path)
                        if(!currentpfile.directory)
                        {

                            val fileObject = File("/storage/emulated/0/" + this@FileTreeFragment.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + currentpfile.path)
                            // An entry whose path would resolve outside the workspace folder, for
                            // example one using "..", is skipped and nothing is written for it.
                            if (!isInsideFolder(workspaceFolder, fileObject)) {
                                continue
                            }
                            println("Folder------>" + fileObject.parentFile)
                            // Missing parent folders are created before the write, so a file
                            // listed before its folder still gets a place on disk.
                            if (!fileObject.parentFile.exists()) {
                                fileObject.parentFile.mkdirs()
                            }
                            try {
                                // FileOutputStream replaces any local copy with the server's
                                // content. Local edits to a file that the server also lists are
                                // overwritten on every load.
                                FileOutputStream("/storage/emulated/0/" + this@FileTreeFragment.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + currentpfile.path ).use { output -> output.write(currentpfile.content) }

                            } catch (e: IOException) {
                                e.printStackTrace()
                            }


                            // flag is reset for each file written, which cancels a pending
                            // empty-file save.
                            flag = 0
                            println("cleard FileIOUtil")
                            sendFlag = true


                        }else{
                            val fileObj = File("/storage/emulated/0/" + this@FileTreeFragment.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier + "/" + currentpfile.path )
                            if (!isInsideFolder(workspaceFolder, fileObj)) {
                                continue
                            }

                            println(currentpfile.path)

                            // mkdir creates only the last level. A folder listed before its parent
                            // stays missing until a file inside it is written with mkdirs.
                            if(!fileObj.exists()){
                                fileObj .mkdir()
                            }
                        }

                    }
                }


                // Clears the old rows before the walk, so loading again, for example after a
                // language change, does not stack duplicate rows. Local entries that the server no
                // longer lists are never deleted, so they still appear.
                fileTreeLayout.removeAllViews()
                fileTreeCreationMethod("/storage/emulated/0/" + this@FileTreeFragment.resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier, 0)




                // Set by a delete. It moves the pager to page 1 once and then resets. The cast
                // requires the host to be AttemptPage.
                if(UIStore.getInstance().fileDeleted)
                {
                    UIStore.getInstance().fileDeleted = false
                    (activity as AttemptPage).setCurrentItem(1, true)
                }

            }

            // On failure the touch block and the progress card are cleared, and the existing rows
            // stay as they were.
            override fun error(e: Throwable) {
                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

        })
    }

    /**
     * Decides whether target lies within base after both are made canonical, which resolves "."
     * and ".." and follows links. With base ".../ws", the target ".../ws/../x" becomes ".../x" and
     * is rejected. ".../wsx/a" is also rejected, because the prefix must end with a separator. The
     * base itself counts as inside.
     */
    private fun isInsideFolder(base: File, target: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val targetPath = target.canonicalPath
            targetPath == basePath || targetPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            // If a path cannot be resolved, it is treated as outside, so the caller skips that
            // entry.
            false
        }
    }

    /**
     * Walks a local folder depth first and adds a row for each entry at the current indent depth.
     */
    fun fileTreeCreationMethod(obtainedPath: String, nestedFolder: Int) {
        println("obtainedPath---->" + obtainedPath)
        val filesInStorage = File(obtainedPath)
        // If the folder is missing or unreadable, File.list() returns null and nothing is added.
        // The order of list() is unspecified, so rows appear
        // in filesystem order. Each folder row is added before its contents, and every row goes
        // into the same flat fileTreeLayout, with nesting shown only through indentation.
        for (name in filesInStorage.list() ?: return) {
            // Entries are joined with "/" to the exact path passed in, which keeps the root prefix
            // unchanged for the relative-path removal in the row builders.
            localFile = File("$obtainedPath/$name")

            if (localFile.isDirectory()) {
                folderViewCreation(localFile, nestedFolder)
                // Each directory level passes depth d+2, giving 0, 2, 4, 6. Since addFile
                // indents by 20*depth, rows sit at 0, 40, 80 and 120 px of left margin.
                fileTreeCreationMethod("$obtainedPath/$name", nestedFolder + 2)
            } else {
                fileViewCreation(localFile, nestedFolder)
            }
        }
    }

    fun fileViewCreation(file: File, nestedFolder: Int) {
        // Removes the workspace root from the absolute path to get the row tag. ".../id/src/a.c"
        // becomes "/src/a.c". replace removes every occurrence of that root text, not only the
        // leading one.
        val path = file.path.toString().replace("/storage/emulated/0/" + resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier, "")
        println("File-->\ngetCanonicalPath->" + path)

        addFile(file.name, fileTreeLayout, nestedFolder, false, path)
    }

    /**
     * Same as fileViewCreation, but it marks the row as a folder, which gives it the folder icon,
     * no tap action and the two extra create entries.
     */
    fun folderViewCreation(file: File, nestedFolder: Int) {
        val path = file.path.toString().replace("/storage/emulated/0/" + resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/" + Store.getInstance().identifier, "")
        println("File-->\ngetCanonicalPath->" + path)

        addFile(file.name, fileTreeLayout, nestedFolder, true, path)
    }

    /**
     * Sends the delete with the entry type, the relative path and the workspace id taken from the
     * label. While it runs, the progress card shows and the host window ignores touches. Both
     * callbacks remove that block.
     */
    fun deleteFile(cardView: CardView,fileName:String,type:String) {

        cardView.visibility = View.VISIBLE
        (context as Activity).window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        selectedSession = when {

            Store.getInstance().calledFrom == "Learning" -> Store.getInstance().learningsessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "course" -> Store.getInstance().sessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "AttemptPage" -> Store.getInstance().sessionList[0]
            Store.getInstance().calledFrom == "titBitNotification" -> Store.getInstance().sessionList[0]
            else -> Store.getInstance().testingsessionList[Store.getInstance().selectedSessionId]
        }
        RestClient.with(apiInterface.deleteFile(type,fileName ,folderTextView.text.toString()), this).subscribe(object : CustomSingleObserver<ResponseHeader>() {
            @Throws(ParseException::class)
            override fun success(responseHeader: ResponseHeader?) {

                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE

                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE

                // After a delete from a row this flag is always true, so success restarts the
                // screen. UIStore keeps the flag set so that the next workspace load can act on
                // it.
                if(UIStore.getInstance().fileDeleted)
                    startActivity(activity!!.intent)

            }

            override fun error(e: Throwable) {
                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

        })
    }
    /**
     * Asks the server to create a file or folder at path + "/" + name. During the request, touches
     * are blocked and the progress card shows. On success the screen is restarted and the new
     * entry appears only after the workspace is loaded again. Otherwise the server's message is
     * shown.
     */
    fun createFile(cardView: CardView,name:String,path:String,type:String) {
        cardView.visibility = View.VISIBLE
        (context as Activity).window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        selectedSession = when {

            Store.getInstance().calledFrom == "Learning" -> Store.getInstance().learningsessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "course" -> Store.getInstance().sessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "AttemptPage" -> Store.getInstance().sessionList[0]
            Store.getInstance().calledFrom == "titBitNotification" -> Store.getInstance().sessionList[0]
            else -> Store.getInstance().testingsessionList[Store.getInstance().selectedSessionId]
        }
        // An empty path gives "/name" for the root, and a row tag such as "/src" gives
        // "/src/name".
        RestClient.with(apiInterface.createFile(type,"$path/$name", folderTextView.text.toString()), this).subscribe(object : CustomSingleObserver<ResponseHeader>() {
            @Throws(ParseException::class)
            override fun success(responseHeader: ResponseHeader?) {

                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE
                // The result is compared with "success" ignoring case, so "SUCCESS" also counts. A
                // null response body throws at the !!.
                if (responseHeader!!.result.equals("success", ignoreCase = true)) {

                    startActivity(activity!!.intent)
                    Toast.makeText(activity, responseHeader!!.message, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, responseHeader!!.message, Toast.LENGTH_LONG).show()
                }


            }

            override fun error(e: Throwable) {
                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

        })
    }
    /**
     * The file was already renamed locally before this request. Success and failure both just show
     * the server's message, so the local rename stays even if the server rejects it.
     */
    fun renameFile(cardView: CardView,previousName:String,newName:String) {
        cardView.visibility = View.VISIBLE


        selectedSession = when {

            Store.getInstance().calledFrom == "Learning" -> Store.getInstance().learningsessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "course" -> Store.getInstance().sessionList[Store.getInstance().selectedSessionId]
            Store.getInstance().calledFrom == "AttemptPage" -> Store.getInstance().sessionList[0]
            Store.getInstance().calledFrom == "titBitNotification" -> Store.getInstance().sessionList[0]
            else -> Store.getInstance().testingsessionList[Store.getInstance().selectedSessionId]
        }
        // The previous name is the full relative path, such as "/src/a.c", while the new name is
        // only the bare name, such as "b.c".
        RestClient.with(apiInterface.renameFile(previousName,newName, folderTextView.text.toString()), this).subscribe(object : CustomSingleObserver<ResponseHeader>() {
            @Throws(ParseException::class)
            override fun success(responseHeader: ResponseHeader?) {

                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE


                if (responseHeader!!.result.equals("success", ignoreCase = true)) {

                    Toast.makeText(activity, responseHeader!!.message, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, responseHeader!!.message, Toast.LENGTH_LONG).show()
                }


            }

            override fun error(e: Throwable) {
                (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cardView.visibility = View.INVISIBLE
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

        })
    }

}
