/*
 * Connects five FileTreeFragment view fields to the views in a layout, and clears them again. The
 * constructor looks up each view by id in the source view and casts it to the field's type. unbind
 * nulls those fields so the fragment drops its view references, and it may run only once per
 * binding.
 */
package com.ralsaro.mebox_ebox.activity.CEditor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

public class FileTreeFragment_ViewBinding implements Unbinder {
  private FileTreeFragment target;

  public FileTreeFragment_ViewBinding(FileTreeFragment target, View source) {
    this.target = target;

    // Butterknife throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.fileTreeLayout = Utils.findRequiredViewAsType(source, R.id.fileTreeLayout, "field 'fileTreeLayout'", LinearLayout.class);
    target.folderTextView = Utils.findRequiredViewAsType(source, R.id.folderTextView, "field 'folderTextView'", TextView.class);
    target.parentFolder = Utils.findRequiredViewAsType(source, R.id.parentFolder, "field 'parentFolder'", RelativeLayout.class);
    target.cardViewProgressBar = Utils.findRequiredViewAsType(source, R.id.cardViewProgressBar, "field 'cardViewProgressBar'", CardView.class);
    // The field name differs from its id here: languageSpinner is bound to R.id.spinner.
    target.languageSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'languageSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    FileTreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the exception above.
    this.target = null;

    target.fileTreeLayout = null;
    target.folderTextView = null;
    target.parentFolder = null;
    target.cardViewProgressBar = null;
    target.languageSpinner = null;
  }
}
