/*
 * Keeps a read-only text area inside a scroll pane as a bounded log. appendLines splits its input
 * into lines, and once the ring of line-start positions is full, each new line first deletes the
 * oldest one. Document positions shift with edits, so the stored line starts stay valid after
 * removals.
 */
package org.brametro.tools;

import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;

/**
 * 
 * Scroll pane holding a multiline text area. Permits to append lines of text but with a maximum line count. 
 * When the line count threshold is reached, the older lines are removed. 
 * 
 */
public class JScrollLog extends JScrollPane {
  
  /**
   * Ring buffer of line-start positions; iLine is the next slot, and once every slot is filled,
   * that slot holds the oldest line.
   */
  private final Position[] linesPositions;
  private int iLine;
  private final JTextArea jTextArea;

  /**
   * Constructor with the maximum number of lines that the scroll log can hold. 
   * @param maxLines maximum number of lines kept in the log
   */
  public JScrollLog(int maxLines) {
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    linesPositions = new Position[maxLines];
    iLine=0;
    jTextArea = new JTextArea();
    jTextArea.setEditable(false);
    final UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
    jTextArea.setFont(uidefs.getFont("TextField.font"));
    setViewportView(jTextArea);
  }

  /**
   * Appends a multiline string to the JScrollLog. The line count threshold will be preserved.
   * @param lines the multiline string. Remember to end with newline (like when calling <code>System.out.println(String)</code>)
   */
  public void appendLines(String lines) {
	  final Document doc = jTextArea.getDocument();
    int lastLineAddedOffset = -1;
	  // Both '\n' and '\r' separate tokens and empty tokens are skipped, so "a\r\n\nb" yields two
	  // lines, each stored with a single '\n'.
	  final StringTokenizer st = new StringTokenizer(lines, "\n\r");
	  while ( st.hasMoreTokens() ) {
	    final String line = st.nextToken()+'\n';
	    try {
	      if ( linesPositions[iLine]!=null ) {
	        final int delBegin = linesPositions[iLine].getOffset();
	        int nextLine = iLine+1;
	        if (nextLine>=linesPositions.length)  nextLine=0;
	        // The next slot holds the start of the second-oldest line, so the removed range is
	        // exactly the oldest line with its newline; with a single slot, the whole text is that line.
	        final int delEnd   = (nextLine == iLine) ? doc.getLength() : linesPositions[nextLine].getOffset();
	        doc.remove(delBegin, delEnd-delBegin);
	        linesPositions[iLine] = null;
	      }
	      final int offset = doc.getLength();
	      doc.insertString(offset, line, null);
	      // Example with maxLines 50: after 100 lines are appended, lines #50 to #99 remain and
	      // iLine is back at 0.
	      linesPositions[iLine++] = doc.createPosition(offset);
	      lastLineAddedOffset = offset;
	    } catch (BadLocationException e) {
	    }
	    if (iLine>=linesPositions.length)  iLine=0;
	  }
    if ( lastLineAddedOffset >= 0 ) {
      // Moving the caret to the start of the last added line scrolls the viewport to it.
      jTextArea.setCaretPosition(lastLineAddedOffset);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Forwarded so the text area is disabled along with the pane.
    jTextArea.setEnabled(enabled);
  }

  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      final StringBuilder lines10 = new StringBuilder();
      for (int i=0; i<10; i++) {
        lines10.append("Line #").append(i).append('\n');
      }
      final StringBuilder lines100 = new StringBuilder();
      for (int i=0; i<100; i++) {
        lines100.append("Line #").append(i).append('\n');
      }
      // Each button appends a fixed text to a 50-line log, so the 100-line button shows older
      // lines being dropped.
      JComponentTestBench bench = new JComponentTestBench(new JScrollLog(50));
      bench.addButton("appendLines(1 line)", "appendLines", String.class, "One line of text");
      bench.addButton("appendLines(10 lines)", "appendLines", String.class, lines10.toString());
      bench.addButton("appendLines(100 lines)", "appendLines", String.class, lines100.toString());
      bench.go();      
    } catch (Throwable exception) {
      exception.printStackTrace(System.out);
    }
  }

}
