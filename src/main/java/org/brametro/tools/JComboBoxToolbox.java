/*
 * Resolves a combo box's selection to a list item, matching editor text by toString when the
 * selection has no index.
 */
package org.brametro.tools;

import javax.swing.JComboBox;

public class JComboBoxToolbox {
	private JComboBoxToolbox() {
	}

	public static Object getSelectedItem(JComboBox cb) {
		int index = cb.getSelectedIndex();
		if (index >= 0) {
			return cb.getItemAt(index);
		}

		// La sélection n'existe pas dans la liste, mais l'éditeur l'a trouvée
		Object selected = cb.getSelectedItem();
		if (selected == null) {
			return selected;
		}
		String selectedStr = selected.toString();
		for (int i = 0; i < cb.getItemCount(); i++) {
			Object item = cb.getItemAt(i);
			if (item.toString().equals(selectedStr)) {
				return item;
			}
		}
		// Unmatched blank text yields null; other unmatched text returns the editor's object.
		if (selectedStr.trim()
			.length() <= 0) {
			return null;
		}
		return selected;
	}
}
