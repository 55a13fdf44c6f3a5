package org.brametro.tools.filechooser;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.brametro.tools.FileToolbox;
import org.brametro.tools.NeaToolsGuiSettings;

/**
 * Utility class to simplify dealing with {@link JFileChooser} objects. It allows:
 * <ul>
 *   <li>Settings storing last used directory, with a key.</li>
 *   <li>FileFilters setup using single method calls.</li>
 *   <li>Standard JFileChooser components setup ({@link #title(String)}, {@link #setAccessory(JComponent)})</li>
 *   <li>Preselecting a suggested file name for save operations.</li>
 *   <li>Returned save file gets the preferred extension of the current filter added if not already there,
 *   getting rid of that annoyance of having to fix the filename.</li>
 *   <li>And finally calling <i>for you</i> {@link JFileChooser#showDialog(Component, String)} and returning
 *   the selection file as a {@link File} object or <code>null</code> if no valid file name was selected.
 *   </li>
 * </ul>
 * <br>
 * Example of use for single file opening:
 * <pre><code>
 *   File selection = JFileChooserHelper.dialog(parent).settings("key").addFilter("NDaST parameters", "ndast").addFilter("Delimited text", "txt", "csv").<b>open</b>();
 * </code></pre>
 *
 * Or select opening multiple files but with a dialog with a modified OK button. Replace <code>open</code> with:
 * <pre><code>
 *   File selections[] = JFileChooserHelper.dialog(parent).settings("key").addFilter("NDaST parameters", "ndast").addFilter("Delimited text", "txt", "csv").<b>openMultiple("Add")</b>;
 * </code></pre>
 *
 * To save a file, you could do:
 * <pre><code>
 *   File selection = JFileChooserHelper.dialog(parent).settings("key").addFilter("NDaST parameters", "ndast").addFilter("Delimited text", "txt", "csv").<b>saveAs</b>();
 * </code></pre>
 */
public class JFileChooserHelper {

  /**
   * Helper class with a description string and its extensions.
   *
   */
  private static class NamedFileFilter extends FileFilter {
    /**
     * name of this filter type, like "Delimited text", etc.
     */
    private final String label;
    /**
     * extensions supported by this filter, like { "txt", "csv" }
     */
    private final String[] extensions;

    public NamedFileFilter(String label, String ... extensions) {
      super();
      if (label == null) {
        throw new IllegalArgumentException("label is null");
      }
      label = label.trim();
      if (label.isEmpty()) {
        throw new IllegalArgumentException("label is empty");
      }
      this.label=label;
      this.extensions=extensions;
    }

    /**
     * Gets the extension to append to file names that have none.
     * @return The first extension of this filter, or null if it has none.
     */
    public String getPreferredExtension() {
      return (extensions.length > 0 ? extensions[0] : null);
    }

    /**
     * Whether the given file is accepted by this filter.
     */
    public boolean accept(File f) {
      if (f.isDirectory())
        return true;
      String ext = FileToolbox.getFileExtension(f).toLowerCase();
      for (String accepted : extensions) {
        if (accepted.equalsIgnoreCase(ext)) {
          return true;
        }
      }
      return false;
    }

    public String getDescription() {
      StringBuilder sb = new StringBuilder();
      sb.append(label);
      if (extensions.length > 0) {
        sb.append(" (");
        for (int i = 0; i < extensions.length; i++) {
          if (i > 0)
            sb.append("; ");
          sb.append("*.").append(extensions[i]);
        }
        sb.append(')');
      }
      return sb.toString();
    }

  }

  /**
   * All possible views in a file browser.
   *
   */
  public static enum View {
    /**
     * Represents the view action string used to set the file browser to list view.
     */
    LIST("viewTypeList"),
    /**
     * Represents the view action string used to set the file browser to details view.
     */
    DETAILS("viewTypeDetails");

    private final String actionString;

    View(String actionString) {
      this.actionString = actionString;
    }

    /**
     * The action strings that activates the file browser view.
     */
    public String getActionString() {
      return actionString;
    }
  }

  /**
   * The parent component of this file chooser
   */
  private final Component parentGuiComponent;

  /**
   * The settings key for settings storage, if any, or null.
   */
  private String settingsKey;

  /**
   * Window title string.
   */
  private String title;

  /**
   * List of extension filters. Applied only if there is at least one.
   */
  private final List<NamedFileFilter> filters;

  private boolean addAcceptAllFilter;

  /**
   * File chooser accessory component, or null.
   */
  private JComponent accessory;

  /**
   * Filename that appears preselected in Save As.
   */
  private String saveSuggestedFilename;

  /**
   * View that should be activated when opened.
   */
  private View initialView;

  /**
   * Constructor, called by {@link #dialog(Component)}
   * @param parentGuiComponent The parent component for the open dialog, or null.
   */
  private JFileChooserHelper(Component parentGuiComponent) {
    this.parentGuiComponent=parentGuiComponent;
    this.settingsKey=null;
    this.title=null;
    this.filters=new ArrayList<>();
    this.addAcceptAllFilter=false;
    this.initialView=null;
  }

  /**
   * main factory method that starts the configuration of the file choose. The parentComponent will be the parent of the returned dialog.
   *
   * @param parentComponent The parent component of the file dialog, or null.
   */
  public static JFileChooserHelper dialog(Component parentComponent) {
    return new JFileChooserHelper(parentComponent);
  }

  /**
   * Sets the key of the last open directory. The initial selected folder for this file dialong will be the last used one if different from null.
   *
   * @param settingsKey A persistent key used to store the last used directory in the given file chooser dialog. can be null.
   * @return this
   */
  public JFileChooserHelper settings(String settingsKey) {
    this.settingsKey=settingsKey;
    return this;
  }

  /**
   * Sets the file dialog window title to the given string
   *
   * @param title The file dialog title, or null.
   * @return this
   */
  public JFileChooserHelper title(String title) {
    this.title=title;
    return this;
  }

  /**
   * adds a new extension filter with a human-readable <code>label</code>.
   *
   * @param label The extension filter human readable name.
   * @param extensions a list of the allow extensions like 'csv', 'txt', etc.
   * @return this
   */
  public JFileChooserHelper addFilter(String label, String ... extensions) {
    filters.add(new NamedFileFilter(label, extensions));
    return this;
  }

  /**
   * forces the inclusion of a 'All Types' filter in the list.
   *
   * @return this.
   */
  public JFileChooserHelper addAllFilter() {
    addAcceptAllFilter=true;
    return this;
  }

  /**
   * adds an accessory component to the file dialog, which receives the file chooser property changes
   * if it is a {@link PropertyChangeListener}.
   *
   * @param accessory The component to add as accessory. Can be null.
   * @return this
   */
  public JFileChooserHelper setAccessory(JComponent accessory) {
    this.accessory=accessory;
    return this;
  }

  /**
   * Sets the filename that ir preselected in the file dialog.
   *
   * @param filename the file to preselect initially on the file save dialog. can be null.
   * @return this
   */
  public JFileChooserHelper setSuggestedFileName(String filename) {
    this.saveSuggestedFilename=filename;
    return this;
  }

  /**
   * Allows to set either the list or detail view of the file chooser
   *
   * @param view The view type to use, can be null.
   * @return this
   */
  public JFileChooserHelper setInitialView(View view) {
    this.initialView=view;
    return this;
  }

  /**
   * Displays, if possible, an open dialog, and returns the selected file or <code>null</code> if the dialog was canceled.
   *
   * @return A file as selected by the user, or null if the dialog was canceled or file does not exists.
   */
  public File open() {
    return open("Open");
  }

  /**
   * Displays, if possible, an open dialog with the given text in the OK button, and returns the selected file or <code>null</code>
   * if the dialog was canceled.
   *
   * @param approveButton The text of the OK button for this particular call.
   * @return A file as selected by the user, or null if the dialog was canceled or file does not exists.
   */
  public File open(String approveButton) {
    String defaultFolder=null;
    if ((settingsKey != null) && NeaToolsGuiSettings.staticHasValue(settingsKey)) {
      defaultFolder=NeaToolsGuiSettings.staticGetString(settingsKey);
    }
    final JFileChooser chooser=new JFileChooser(
        defaultFolder);
    chooser.setMultiSelectionEnabled(false);
    if (title != null) {
      chooser.setDialogTitle(title);
    }
    if (!filters.isEmpty()) {
      for (NamedFileFilter filter : filters) {
        chooser.addChoosableFileFilter(filter);
      }
      chooser.setAcceptAllFileFilterUsed(addAcceptAllFilter);
      chooser.setFileFilter(filters.get(0));
    }
    if (accessory != null) {
      chooser.setAccessory(accessory);
      if (accessory instanceof PropertyChangeListener) {
        chooser.addPropertyChangeListener(
            (PropertyChangeListener)accessory);
      }
    }
    if (initialView != null) {
      final Action actionView=chooser.getActionMap().get(
          initialView.getActionString());
      if (actionView != null) {
        actionView.actionPerformed(null);
      }
    }
    boolean more=true;
    File selectedFile=null;
    while (more) {
      int choice=chooser.showDialog(parentGuiComponent, approveButton);
      if (choice != JFileChooser.APPROVE_OPTION) {
        return null;
      }
      selectedFile=chooser.getSelectedFile();
      if (selectedFile.exists()) {
        more=false;
        continue;
      }
      choice=JOptionPane.showConfirmDialog(parentGuiComponent,
              selectedFile.getAbsolutePath()+ " do not exist",
              approveButton,
              JOptionPane.OK_CANCEL_OPTION);
      switch(choice) {
      case JOptionPane.OK_OPTION:
        continue;
      default:
        return null;
      }
    }
    if (settingsKey != null) {
      NeaToolsGuiSettings.staticSetString(
          settingsKey,
          chooser.getCurrentDirectory().getAbsolutePath());
    }
    return selectedFile;
  }

  /**
   * Displays, if possible, an open dialog with multiple selection enabled, and returns the selected files or an empty array
   * if the dialog was canceled. Only selected files that exist are returned.
   *
   * @return A list of file objects as selected by the user, or of size 0 if the dialog was canceled.
   */
  public File[] openMultiple() {
    return openMultiple("Open");
  }

  /**
   * Displays, if possible, an open dialog  with multiple selection enabled, and with the given text in the OK button, and returns
   * the selected files or an empty array if the dialog was canceled. Only selected files that exist are returned.
   *
   * @param approveButton The text of the OK button for this particular call.
   * @return A list of file objects as selected by the user, or of size 0 if the dialog was canceled.
   */
  public File[] openMultiple(String approveButton) {
    String defaultFolder=null;
    if ((settingsKey != null) && NeaToolsGuiSettings.staticHasValue(settingsKey)) {
      defaultFolder=NeaToolsGuiSettings.staticGetString(settingsKey);
    }
    final JFileChooser chooser=new JFileChooser(
        defaultFolder);
    chooser.setMultiSelectionEnabled(true);
    if (title != null) {
      chooser.setDialogTitle(title);
    }
    if (!filters.isEmpty()) {
      for (NamedFileFilter filter : filters) {
        chooser.addChoosableFileFilter(filter);
      }
      chooser.setAcceptAllFileFilterUsed(addAcceptAllFilter);
      chooser.setFileFilter(filters.get(0));
    }
    if (accessory != null) {
      chooser.setAccessory(accessory);
      if (accessory instanceof PropertyChangeListener) {
        chooser.addPropertyChangeListener(
            (PropertyChangeListener)accessory);
      }
    }
    if (initialView != null) {
      final Action actionView=chooser.getActionMap().get(
          initialView.getActionString());
      if (actionView != null) {
        actionView.actionPerformed(null);
      }
    }
    int choice=chooser.showDialog(parentGuiComponent, approveButton);
    if (choice != JFileChooser.APPROVE_OPTION) {
      return new File[0];
    }
    // we check which elements exist in selectedFile to exclude wrong entries
    File[] selectedFiles=chooser.getSelectedFiles();
    File[] existingSelectedFiles=new File[selectedFiles.length];
    int iExisting=0;
    for (int i=0; i < selectedFiles.length; i++) {
      if (selectedFiles[i].exists()) {
        existingSelectedFiles[iExisting++]=selectedFiles[i];
      }
    }
    selectedFiles=new File[iExisting];
    System.arraycopy(existingSelectedFiles, 0, selectedFiles, 0, iExisting);
    if (settingsKey != null) {
      NeaToolsGuiSettings.staticSetString(
          settingsKey,
          chooser.getCurrentDirectory().getAbsolutePath());
    }
    return selectedFiles;
  }

  /**
   * Displays, if possible, a save file dialog and returns the selected file or <code>null</code>
   * if the dialog was canceled.
   *
   * @return A file as selected by the user, or null if the dialog was canceled.
   */
  public File saveAs() {
    return saveAs("Save as");
  }

  /**
   * Displays, if possible, a save file dialog and returns the selected file or <code>null</code>
   * if the dialog was canceled. The OK button of the file dialog will have the given text.
   *
   * @param approveButton The text of the OK button for this particular call.
   * @return A file as selected by the user, or null if the dialog was canceled.
   */
  public File saveAs(final String approveButton) {
    String defaultFolder=null;
    if ((settingsKey != null) && NeaToolsGuiSettings.staticHasValue(settingsKey)) {
      defaultFolder=NeaToolsGuiSettings.staticGetString(settingsKey);
    }
    final JFileChooser chooser=new JFileChooser(
        defaultFolder);
    chooser.setMultiSelectionEnabled(false);
    if (title != null) {
      chooser.setDialogTitle(title);
    }
    if (!filters.isEmpty()) {
      for (NamedFileFilter filter : filters) {
        chooser.addChoosableFileFilter(filter);
      }
      chooser.setAcceptAllFileFilterUsed(addAcceptAllFilter);
      chooser.setFileFilter(filters.get(0));
    }
    if (accessory != null) {
      chooser.setAccessory(accessory);
      if (accessory instanceof PropertyChangeListener) {
        chooser.addPropertyChangeListener(
            (PropertyChangeListener)accessory);
      }
    }
    if (initialView != null) {
      final Action actionView=chooser.getActionMap().get(
          initialView.getActionString());
      if (actionView != null) {
        actionView.actionPerformed(null);
      }
    }
    if (saveSuggestedFilename != null) {
      chooser.setSelectedFile(new File(saveSuggestedFilename));
    }
    boolean more=true;
    File selectedFile=null;
    while (more) {
      int choice=chooser.showDialog(parentGuiComponent, approveButton);
      if (choice != JFileChooser.APPROVE_OPTION) {
        return null;
      }
      selectedFile=chooser.getSelectedFile();
      final String actualExt=FileToolbox.getFileExtension(selectedFile);
      if (actualExt.length() == 0 || !chooser.accept(selectedFile)) {
        FileFilter currentFilter=chooser.getFileFilter();
        if (currentFilter instanceof NamedFileFilter) {
          NamedFileFilter nff=(NamedFileFilter)currentFilter;
          String prefExt=nff.getPreferredExtension();
          if (prefExt == null) {
            // a filter without extensions leaves the name as typed
          } else if (selectedFile.getName().endsWith(".")) {
            selectedFile=new File(selectedFile.getParentFile(), selectedFile.getName() + prefExt);
          } else {
            selectedFile=new File(selectedFile.getParentFile(), selectedFile.getName()+"."+prefExt);
          }
          chooser.setSelectedFile(selectedFile);
        }
      }
      if (selectedFile.exists()) {
        choice=JOptionPane.showConfirmDialog(parentGuiComponent,
                selectedFile.getAbsolutePath()+ " already exists, overwrite?");
        switch(choice) {
        case JOptionPane.YES_OPTION:
          more=false;
          continue;
        case JOptionPane.NO_OPTION:
          continue;
        default:
          return null;
        }
      } else {
        more=false;
        continue;
      }
    }
    if (this.settingsKey != null) {
      NeaToolsGuiSettings.staticSetString(
          settingsKey,
          chooser.getCurrentDirectory().getAbsolutePath());
    }
    return selectedFile;
  }

  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      if (args.length == 0) {
        File selection=JFileChooserHelper.dialog(null).addFilter(
                "NDaST parameters",
                "ndast")
            .addFilter(
                "Delimited text files",
                "txt",
                "csv")
            .addAllFilter()
            .setInitialView(
                JFileChooserHelper.View.DETAILS)
            .open();
        System.out.println("Selection="+selection);
      } else if (args.length == 1 && "mult".equals(args[0])) {
        File selections[]=JFileChooserHelper.dialog(null).addFilter(
                "NDaST parameters",
                "ndast")
            .addFilter(
                "Delimited text files",
                "txt",
                "csv")
            .addAllFilter()
            .setInitialView(
                JFileChooserHelper.View.DETAILS)
            .openMultiple("Add selected");
        System.out.println("Selection="+Arrays.toString(selections));
      } else if (args.length == 1 && "save".equals(args[0])) {
        File selection=JFileChooserHelper.dialog(null).addFilter(
                "NDaST parameters",
                "ndast")
            .addFilter(
                "Delimited text files",
                "txt",
                "csv")
            .addAllFilter()
            .setInitialView(
                JFileChooserHelper.View.DETAILS)
            .saveAs();
        System.out.println("Selection="+selection);
      }
    }catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
