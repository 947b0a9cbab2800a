package app.resources.values;

import mobi.renvafen.unity.R;

/**
 * Style resource ids; each equals the id that the packaged resources give the same-named style.
 */
public final class Style {

    /**
     * Holds the same value as R.style.DefTheme; renaming the style changes both.
     */
    public static final int DefTheme = R.style.DefTheme;

    private Style() {
    }
}
