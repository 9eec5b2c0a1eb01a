package app.textinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.norvitro.farmacatrico.R;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Classe responsável por alternar a visibilidade da senha de entrada de texto quando o
 * ícone final é pressionado.
 */
public class PasswordToggleController extends EndIconHandler {

    /**
     * Registered on the EditText by editTextAttachedListener.
     */
    public final TextWatcher passwordWatcher = new TextWatcher() {
        // Antes de cada alteração do texto, o estado "checked" do ícone final
        // é atualizado com base no estado atual da senha.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit, so the checked state follows whatever transformation method
            // is set at that moment. Checked means isPasswordVisible returned false.
            endIconView.setChecked(!isPasswordVisible(PasswordToggleController.this));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Não utilizado.
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Não utilizado.
        }
    };
    /**
     * Runs each time an EditText is attached. It expects getEditText() to be non-null at that
     * point.
     */
    public final TextInputLayout.OnEditTextAttachedListener editTextAttachedListener = new TextInputLayout.OnEditTextAttachedListener() {
        @Override
        public void onEditTextAttached(TextInputLayout textInputLayout) {
            final EditText editText = textInputLayout.getEditText();

            // Torna o ícone final visível e sincroniza o seu estado "checked" com a senha.
            textInputLayout.setEndIconVisible(true);
            endIconView.setChecked(!isPasswordVisible(PasswordToggleController.this));

            // Registra o TextWatcher uma única vez, removendo um registro anterior.
            editText.removeTextChangedListener(passwordWatcher);
            editText.addTextChangedListener(passwordWatcher);
        }
    };
    public final TextInputLayout.OnEndIconChangedListener endIconChangedListener = new TextInputLayout.OnEndIconChangedListener() {
        @Override
        public void onEndIconChanged(TextInputLayout textInputLayout, int previousIcon) {
            // Quando o ícone anterior era o do modo 1, volta a ocultar a senha.
            final EditText editText = textInputLayout.getEditText();
            if (editText != null && previousIcon == 1) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    public PasswordToggleController(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void initialize() {
        inputLayout.setEndIconDrawable(AppCompatResources.getDrawable(context, R.drawable.design_password_eye));
        inputLayout.setEndIconContentDescription(inputLayout.getResources().getText(R.string.password_toggle_content_description));

        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = inputLayout.getEditText();
                if (editText == null) {
                    return;
                }
                // Read before the swap, because changing the transformation method moves the
                // cursor. When isPasswordVisible is true the text is masked, so the click reveals
                // it.
                final int selection = editText.getSelectionEnd();
                // Alterna entre mostrar (null) e ocultar a senha.
                editText.setTransformationMethod(isPasswordVisible(PasswordToggleController.this) ? null : PasswordTransformationMethod.getInstance());
                // Restaura a posição do cursor após trocar o método de transformação.
                if (selection >= 0) {
                    editText.setSelection(selection);
                }
            }
        });
        // Registra os ouvintes de EditText anexado e de troca do ícone final.
        inputLayout.addOnEditTextAttachedListener(editTextAttachedListener);
        inputLayout.addOnEndIconChangedListener(endIconChangedListener);
    }

    /**
     * False when there is no EditText. True only when the text is masked with
     * PasswordTransformationMethod.
     */
    public static boolean isPasswordVisible(PasswordToggleController passwordToggleController) {
        final EditText editText = passwordToggleController.inputLayout.getEditText();
        return editText != null
                && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
