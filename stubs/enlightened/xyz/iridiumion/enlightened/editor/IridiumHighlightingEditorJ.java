// Stands in for the Enlightened code editor's IridiumHighlightingEditorJ: a monospaced EditText that colours
// code with a HighlightingDefinition, reports text changes to an OnTextChangedListener and can refuse copy and paste.
package xyz.iridiumion.enlightened.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

public class IridiumHighlightingEditorJ extends AppCompatEditText {

    /** Told of every change of the editor's text; implement whichever form is wanted. */
    public interface OnTextChangedListener {
        default void onTextChanged(String text) {
        }

        default void onTextChanged(String oldText, String newText) {
        }
    }

    private OnTextChangedListener onTextChangedListener;
    private HighlightingDefinition highlightingDefinition;
    private boolean canCopyAndPaste = true;
    private String lastText = "";

    public IridiumHighlightingEditorJ(Context context) {
        this(context, null);
    }

    public IridiumHighlightingEditorJ(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE);
        setGravity(Gravity.TOP | Gravity.START);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setHorizontallyScrolling(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                highlight();
                String oldText = lastText;
                lastText = s.toString();
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(lastText);
                    onTextChangedListener.onTextChanged(oldText, lastText);
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        onTextChangedListener = listener;
    }

    /** Colours the text with the definition's rules now and after every change. */
    public void loadHighlightingDefinition(HighlightingDefinition definition) {
        highlightingDefinition = definition;
        highlight();
    }

    /** false refuses cut, copy and paste; null leaves them allowed. */
    public void setCanCopyAndPaste(Boolean canCopyAndPaste) {
        this.canCopyAndPaste = !Boolean.FALSE.equals(canCopyAndPaste);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (!canCopyAndPaste && (id == android.R.id.cut || id == android.R.id.copy
                || id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    private void highlight() {
        Editable text = getText();
        if (highlightingDefinition != null && text != null) {
            highlightingDefinition.apply(text);
        }
    }
}
