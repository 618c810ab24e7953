/*
 * Recognises CommonMark thematic breaks: lines made of three or more of one marker character among
 * -, * and _, with optional spaces or tabs between them. The Factory tests each line from its
 * first non-space character and, on a match, starts a parser whose ThematicBreak node is the whole
 * block. The block never continues, so each break covers exactly one line.
 */
package app.core;

import org.commonmark.node.Block;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

public class ThematicBreakParser extends AbstractBlockParser {
    public final ThematicBreak block;

    public ThematicBreakParser() {
        block = new ThematicBreak();
    }

    public static boolean isThematicBreak(CharSequence line, int offset) {
        return scanThematicBreak(line, offset);
    }

    /**
     * Scans from index to the end of the line; any character other than a marker, space or tab
     * rejects the line at once. Examples: "- - -" and "***" pass, "--" has too few markers, and
     * "**_" mixes kinds.
     */
    public static boolean scanThematicBreak(CharSequence line, int index) {
        int length = line.length();
        int hyphens = 0;
        int underscores = 0;
        int asterisks = 0;

        for (int i = index; i < length; ++i) {
            char c = line.charAt(i);
            switch (c) {
                case '\t':
                case ' ':
                    break;
                case '-':
                    hyphens++;
                    break;
                case '*':
                    asterisks++;
                    break;
                case '_':
                    underscores++;
                    break;
                default:
                    return false;
            }
        }

        return hyphens >= 3 && underscores == 0 && asterisks == 0
                || underscores >= 3 && hyphens == 0 && asterisks == 0
                || asterisks >= 3 && hyphens == 0 && underscores == 0;
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public BlockContinue tryContinue(ParserState state) {
        // A break occupies a single line, so the next line never continues it.
        return BlockContinue.none();
    }

    public static class Factory extends AbstractBlockParserFactory {
        @Override
        public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
            // Four or more columns of indentation mean an indented code block, so no break is
            // tried.
            if (state.getIndent() >= 4) {
                return BlockStart.none();
            }

            int index = state.getNextNonSpaceIndex();
            CharSequence line = state.getLine();
            // Starting at the line length consumes the rest of the line, so no other block parser
            // reads it.
            return isThematicBreak(line, index)
                    ? BlockStart.of(new ThematicBreakParser()).atIndex(line.length())
                    : BlockStart.none();
        }
    }
}
