package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose one line lists the chosen items, picked in a multi-choice dialog. The line
 * follows the ticks while the dialog is open; OK keeps them and tells the listener, Cancel puts
 * back the ticks and the line from when the dialog opened.
 */
public final class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Receives the chosen items each time the dialog is confirmed.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> selected);
    }

    private String[] items = new String[0];
    /**
     * The ticks being edited in the dialog.
     */
    boolean[] selection = new boolean[0];
    /**
     * The ticks last confirmed, which Cancel copies back.
     */
    boolean[] savedSelection = new boolean[0];
    /**
     * Holds the single line the spinner shows.
     */
    final ArrayAdapter<String> spinnerAdapter;
    /**
     * The line shown when the dialog opened.
     */
    String spinnerText = "";
    OnSelectionChangedListener listener;
    private String title;
    private int spinnerId;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        setAdapter(spinnerAdapter);
    }

    /**
     * Opens the dialog instead of the usual drop-down.
     */
    @Override
    public boolean performClick() {
        spinnerText = selectedText();
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, new MultiSelectOkListener(this))
                .setNegativeButton(android.R.string.cancel, new MultiSelectCancelListener(this))
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        showText(selectedText());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the items; none is chosen.
     */
    public void setItems(String[] items) {
        this.items = items;
        selection = new boolean[items.length];
        savedSelection = new boolean[items.length];
        showText(selectedText());
    }

    /**
     * Chooses exactly the items at these positions, as if confirmed; the listener is not told.
     */
    public void setSelection(int[] indices) {
        for (int i = 0; i < selection.length; i++) {
            selection[i] = false;
        }
        for (int index : indices) {
            selection[index] = true;
        }
        System.arraycopy(selection, 0, savedSelection, 0, selection.length);
        showText(selectedText());
    }

    public void setID(int id) {
        this.spinnerId = id;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    public List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i : getSelectedIndices()) {
            strings.add(items[i]);
        }
        return strings;
    }

    /**
     * The ticked items in list order, joined by ", ".
     */
    private String selectedText() {
        return TextUtils.join(", ", getSelectedStrings());
    }

    private void showText(String text) {
        spinnerAdapter.clear();
        spinnerAdapter.add(text);
    }
}
