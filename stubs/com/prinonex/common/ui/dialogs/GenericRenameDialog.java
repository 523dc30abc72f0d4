// Stand-in for the host application's name entry dialog: a plain version that lets this module
// run; not a defect.
package com.prinonex.common.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a name of the given type. OK refuses an empty name or one of existingNames; when it
 * accepts, isrenamed() is true and getNewname() holds the name.
 */
public class GenericRenameDialog extends JDialog {

    private final JTextField nameField;
    private final String[] existingNames;
    private final String type;
    private boolean renamed;
    private String newName;

    public GenericRenameDialog(Frame parent, boolean modal, String name, String[] existingNames, String type, boolean rename) {
        super(parent, (rename ? "Rename " : "New ") + type, modal);
        this.existingNames = existingNames == null ? new String[0] : existingNames;
        this.type = type;

        nameField = new JTextField(name, 20);
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fieldPanel.add(new JLabel(type + " Name :"));
        fieldPanel.add(nameField);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> okAction());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(fieldPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.PAGE_END);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    private void okAction() {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Enter a " + type + " name.", "Invalid Name", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (Arrays.asList(existingNames).contains(name)) {
            JOptionPane.showMessageDialog(this, type + " \"" + name + "\" already exists.", "Invalid Name", JOptionPane.WARNING_MESSAGE);
            return;
        }
        newName = name;
        renamed = true;
        dispose();
    }

    public boolean isrenamed() {
        return renamed;
    }

    public String getNewname() {
        return newName;
    }
}
