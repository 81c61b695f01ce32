// Stands in for the Enlightened code editor's EditorFragment: a fragment holding one IridiumHighlightingEditorJ.
package xyz.iridiumion.enlightened.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ;

public class EditorFragment extends Fragment {

    private IridiumHighlightingEditorJ editor;

    public EditorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editor = new IridiumHighlightingEditorJ(inflater.getContext());
        editor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Text changes go to the enclosing fragment, or else to the activity, when it listens for them.
        if (getParentFragment() instanceof IridiumHighlightingEditorJ.OnTextChangedListener) {
            editor.setOnTextChangedListener((IridiumHighlightingEditorJ.OnTextChangedListener) getParentFragment());
        } else if (getActivity() instanceof IridiumHighlightingEditorJ.OnTextChangedListener) {
            editor.setOnTextChangedListener((IridiumHighlightingEditorJ.OnTextChangedListener) getActivity());
        }
        return editor;
    }

    public IridiumHighlightingEditorJ getEditor() {
        return editor;
    }

    public String getText() {
        return editor.getText().toString();
    }

    public void setText(String text) {
        editor.setText(text);
    }

    /** Puts the text in place of the selection, or at the cursor, and leaves the cursor after it. */
    public void insertTab(String text) {
        Editable editable = editor.getText();
        int start = Math.max(0, Math.min(editor.getSelectionStart(), editor.getSelectionEnd()));
        int end = Math.max(0, Math.max(editor.getSelectionStart(), editor.getSelectionEnd()));
        editable.replace(start, end, text);
    }
}
