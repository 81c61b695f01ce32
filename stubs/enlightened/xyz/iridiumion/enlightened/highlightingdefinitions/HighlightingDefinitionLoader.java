// Stands in for the Enlightened code editor's HighlightingDefinitionLoader: picks the colour rules for a file type.
package xyz.iridiumion.enlightened.highlightingdefinitions;

import java.util.regex.Pattern;

import xyz.iridiumion.enlightened.editor.HighlightingDefinition;

public class HighlightingDefinitionLoader {

    private static final int KEYWORD = 0xFF1565C0;
    private static final int NUMBER = 0xFFEF6C00;
    private static final int STRING = 0xFF2E7D32;
    private static final int COMMENT = 0xFF808080;

    private static final String C = "auto break case char const continue default do double else enum extern float for goto if"
            + " int long register return short signed sizeof static struct switch typedef union unsigned void volatile while"
            + " include define";
    private static final String CPP = C + " bool class delete false friend inline namespace new nullptr operator private"
            + " protected public template this throw true try catch using virtual std cout cin endl";
    private static final String JAVA = "abstract boolean break byte case catch char class continue default do double else enum"
            + " extends final finally float for if implements import instanceof int interface long new null package private"
            + " protected public return short static super switch synchronized this throw throws true false try void while String";
    private static final String PYTHON = "and as assert break class continue def del elif else except False finally for from"
            + " global if import in is lambda None not or pass print raise return True try while with yield";

    /** The definition for an extension such as "c", "cpp", "java" or "py"; other files only get strings and numbers coloured. */
    public HighlightingDefinition selectDefinitionFromFileExtension(String extension) {
        switch (extension == null ? "" : extension.toLowerCase()) {
            case "c":
            case "h":
                return define(C, "//[^\n]*|/\\*(?s:.*?)\\*/");
            case "cpp":
            case "cc":
            case "cxx":
            case "hpp":
                return define(CPP, "//[^\n]*|/\\*(?s:.*?)\\*/");
            case "java":
                return define(JAVA, "//[^\n]*|/\\*(?s:.*?)\\*/");
            case "py":
                return define(PYTHON, "#[^\n]*");
            default:
                return define("", null);
        }
    }

    private static HighlightingDefinition define(String keywords, String comment) {
        Pattern keywordPattern = Pattern.compile(keywords.isEmpty() ? "(?!)" : "\\b(" + keywords.replace(' ', '|') + ")\\b");
        Pattern numberPattern = Pattern.compile("\\b\\d+(\\.\\d+)?\\b");
        Pattern stringPattern = Pattern.compile("\"(\\\\.|[^\"\\\\\n])*\"|'(\\\\.|[^'\\\\\n])*'");
        Pattern commentPattern = Pattern.compile(comment == null ? "(?!)" : comment);
        return new HighlightingDefinition(
                new Pattern[]{keywordPattern, numberPattern, stringPattern, commentPattern},
                new int[]{KEYWORD, NUMBER, STRING, COMMENT});
    }
}
