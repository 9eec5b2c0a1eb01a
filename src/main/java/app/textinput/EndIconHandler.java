package app.textinput;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.norvitro.farmacatrico.R;

/**
 * Base das classes que controlam o ícone final de um TextInputLayout.
 */
public abstract class EndIconHandler {
    public final TextInputLayout inputLayout;
    public final Context context;
    // Botão do ícone final do layout.
    public final CheckableImageButton endIconView;

    public EndIconHandler(TextInputLayout textInputLayout) {
        inputLayout = textInputLayout;
        context = textInputLayout.getContext();
        endIconView = textInputLayout.findViewById(R.id.text_input_end_icon);
    }

    public abstract void initialize();
}
