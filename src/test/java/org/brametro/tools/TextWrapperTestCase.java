/*
 * Wraps fixed sentences at many widths with TextWrapper.wrapString and FontToolbox.wrapString,
 * mostly asserting that lines stay within the limit. setUp fills the texts before each test. The
 * width loops also print each result under a dash ruler for visual inspection.
 */
package org.brametro.tools;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class TextWrapperTestCase extends TestCase {
    private String realText;
    private String janisTitle;

    public TextWrapperTestCase() {
    }

    public TextWrapperTestCase(String name) {
        super(name);
    }


    public static void main(String[] args)
    {
        new TestRunner().start(new String[]{TextWrapperTestCase.class.getName()});
    }

    public void setUp()
    {
      realText= 
"Actuellement Janis ne stocke que les matrices qui concernent un "+
"unique (MAT,MF,MT), c'est à dire les données de la File 33 telles "+
"que MF1 = MF, MAT1 = MAT and MT1 = MT. De plus seule la diagonale "+
"de ces matrices est conservées (variance). "+
"Pour l'aspect de l'affichage souhaité je pense que c'est quelque "+
"chose de semblable à ce que produit le module COVR (ou ERRORR) "+
"de NJOY donc forcément un nouveau Pane dans la lignée Plotter, "+
"Tabler, DecayPath, Text. "+
"";

        realText =
"La dérégularisation antropomorphique bistochastique progressistement "+
"transpo-inversible dualle";

        janisTitle = "Cross section MT102 for U235 from JEF 2.2 Interaction data (incident neutron) from Mckoi L5";
    }

    public void testCorrectnessMaxWidth() {
        for (int max=12; max<200; max +=10) {
               String[] wrapped = TextWrapper.wrapString(realText, max);
              for (int i=0; i<wrapped.length; i++) {
                  int l = wrapped[i].length();
                  // A line without a space is a single unbreakable word, so only lines containing
                  // a space are held to the width.
                  if (wrapped[i].indexOf(' ') >= 0)
                    assertTrue("Line #" + i+ ".length="+l+ " > max="
                               +max, l <= max);
              }
            // Printing max-1 dashes before the '|' puts the bar at column max, so a width of 12
            // gives 11 dashes with the bar at column 12.
            for (int i=0; i<max-1; i++)
                System.out.print("-");
            System.out.println("| "+max);
            for (int i=0; i<wrapped.length; i++)
                System.out.println( wrapped[i]);
        }
     }
    public void testQuality() {
      for (int max=12; max<100; max +=2) {
          String[] wrapped = TextWrapper.wrapString(janisTitle, max);
          // Every line is checked here, since the longest title word, "Interaction", has 11
          // characters and fits even the smallest width of 12.
          for (int i=0; i<wrapped.length; i++) {
              int l = wrapped[i].length();
            assertTrue("Line #" + i+ ".length="+l+ " > max="
                       +max, l <= max);
          }
        for (int i=0; i<max-1; i++)
            System.out.print("-");
        System.out.println("| "+max);
        for (int i=0; i<wrapped.length; i++)
            System.out.println( wrapped[i]);

        int minLineLength = wrapped[0].length();
        int maxLineLength = wrapped[0].length();
        for (int i=0; i<wrapped.length; i++) {
            int l = wrapped[i].length();
            minLineLength = Math.min(minLineLength, l);
            maxLineLength = Math.max(maxLineLength, l);
        }
        // The ratio of the shortest to the longest line is printed but not asserted, and 1.0 would
        // mean equal lines.
        double q = (double)minLineLength/(double)(maxLineLength);
        System.out.println("q=" +q);
    }
    }

    public void testCornerCases() {
       // Empty input yields one empty line rather than an empty array.
       String[] wrapped = TextWrapper.wrapString("", 12);
       assertEquals(1, wrapped.length);
       assertEquals("", wrapped[0]);
    }

    public void testLinesReachFullWidth() {
        // The limit is inclusive, so "ab cd" at exactly 5 characters stays whole, while the
        // 8-character word gets its own overlong line.
        assertEquals(java.util.Arrays.asList("ab cd"), java.util.Arrays.asList(TextWrapper.wrapString("ab cd", 5)));
        assertEquals(java.util.Arrays.asList("aaaaaaaa", "bb cc"), java.util.Arrays.asList(TextWrapper.wrapString("aaaaaaaa bb cc", 5)));
    }

    public void testPixelLinesFitMaxWidth() {
        // Widths are measured in pixels for a 40-point font on a 1x1 off-screen image, and again
        // only lines with a space must fit.
        java.awt.Graphics g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics();
        java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 40);
        for (int max = 200; max < 600; max += 7) {
            String[] wrapped = FontToolbox.wrapString(g, janisTitle, font, max);
            for (int i = 0; i < wrapped.length; i++) {
                int width = new FontToolbox.FontWidthLengthFactory(g, font).getLength(wrapped[i]);
                if (wrapped[i].indexOf(' ') >= 0)
                    assertTrue("max=" + max + " [" + wrapped[i] + "] width=" + width, width <= max);
            }
        }
    }
}
