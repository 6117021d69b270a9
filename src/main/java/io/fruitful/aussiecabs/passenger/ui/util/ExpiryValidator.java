package io.fruitful.aussiecabs.passenger.ui.util;

import android.text.Editable;
import android.text.Spanned;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card expiry field in the form MM/YY (a one-digit month, as a card scan gives, is accepted). As
 * an InputFilter it lets through only text that can still become such a date, and puts in the
 * slash when a third digit follows a two-digit month; as a TextWatcher it keeps the current value.
 * Valid means a full date whose month has not yet ended.
 */
public class ExpiryValidator implements Validator {

    private static final int MAX_LENGTH = 5;
    /** Text on its way to MM/YY: up to two month digits, then a slash and up to two year digits. */
    private static final Pattern PARTIAL = Pattern.compile("\\d{0,2}|\\d{1,2}/\\d{0,2}");
    private static final Pattern FULL = Pattern.compile("(\\d{1,2})/(\\d{2})");

    /**
     * Starts empty, so hasFullLength and isValid are false until text is entered.
     */
    private String mValue = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        mValue = editable.toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String insert = source.subSequence(start, end).toString();
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();

        // Typing on after a two-digit month: the slash goes in first.
        if (after.isEmpty() && before.matches("\\d{2}") && insert.matches("\\d+")) {
            // Example: with "12" in the field, typing "3" inserts "/3", and the field reads
            // "12/3".
            insert = "/" + insert;
        }

        String result = before + insert + after;
        // The whole would-be text is checked, so edits in the middle and pastes are held to the
        // same shape.
        if (result.length() <= MAX_LENGTH && PARTIAL.matcher(result).matches()) {
            // null keeps the typed text as it is; returning insert puts in the slash-prefixed form
            // instead.
            return insert.equals(source.subSequence(start, end).toString()) ? null : insert;
        }
        // An empty replacement drops the whole change, so the field keeps its old text.
        return "";
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public boolean hasFullLength() {
        return FULL.matcher(mValue).matches();
    }

    @Override
    public boolean isValid() {
        Matcher matcher = FULL.matcher(mValue);
        if (!matcher.matches()) {
            return false;
        }
        int month = Integer.parseInt(matcher.group(1));
        // FULL lets any one or two digits through as the month; this narrows it to 1 to 12.
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // The two-digit year is put in the current century (the current year with its last two
        // digits replaced), so it never means the next century.
        int year = now.get(Calendar.YEAR) / 100 * 100 + Integer.parseInt(matcher.group(2));
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // A card runs to the end of its month, so the current month still counts as valid.
        return year > now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month >= thisMonth);
    }
}
