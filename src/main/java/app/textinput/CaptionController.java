package app.textinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvitro.farmacatrico.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;

/**
 * Controla as legendas exibidas abaixo do TextInputLayout (helperTextView e errorView)
 * e as animações de troca entre elas.
 * Estados da legenda: 0 = nenhuma, 1 = helperTextView, 2 = errorView.
 */
public final class CaptionController {

    /**
     * Distance in pixels above its resting place from which an entering caption slides in. It is
     * read once here from a dimension resource.
     */
    public final float captionTranslationY;
    // InputLayout pai
    public final TextInputLayout inputLayout;
    public final Context context;

    // Animador atual
    public Animator currentAnimator;
    // Contêiner FrameLayout para as legendas de índice 0 e 1.
    public FrameLayout captionFrame;
    // Quantidade de filhos no captionFrame.
    public int frameCount;
    // Quantidade de legendas adicionadas.
    public int captionCount;
    // Contêiner LinearLayout que envolve todas as legendas.
    public LinearLayout captionLayout;
    // TextView da legenda de estado 2.
    public TextView errorView;
    public ColorStateList errorTextColors;
    public int errorTextAppearance;
    public CharSequence errorText;
    public boolean errorEnabled;
    // TextView da legenda de estado 1.
    public TextView helperTextView;
    public ColorStateList helperTextColors;
    public int helperTextIndex;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public Typeface typeface;
    // Estado da legenda a ser exibida.
    public int pendingState;
    // Estado da legenda exibida atualmente.
    public int currentState;

    public CaptionController(TextInputLayout textInputLayout) {
        context = textInputLayout.getContext();
        inputLayout = textInputLayout;
        captionTranslationY = context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    /**
     * Animar mensagem de erro / ajuda.
     *
     * @param animatorList         Lista que recebe as animações criadas.
     * @param captionEnabled       Se a mensagem de erro ou ajuda deve ser exibida.
     * @param captionView          Ver a mensagem de erro ou ajuda.
     * @param captionState         Estado de subtítulo: mensagem de erro ou ajuda.
     * @param previousCaptionState O estado atual do subtítulo.
     * @param newCaptionState      O novo estado do subtítulo.
     */
    public final void animateCaption(List<Animator> animatorList, boolean captionEnabled, TextView captionView, int captionState, int previousCaptionState, int newCaptionState) {
        // Só anima se a TextView existir, estiver habilitada e o seu estado
        // for o estado anterior ou o novo estado.
        if (captionView == null || !captionEnabled) {
            return;
        }

        // A caption that is neither leaving nor entering gets no animator, so its alpha and
        // translation stay as they are.
        if (captionState != newCaptionState && captionState != previousCaptionState) {
            return;
        }

        // Quando um novo estado do subtítulo é exibido, a transparência do subtítulo recém-exibido
        // vai para 1 (totalmente exibido). Caso contrário, para 0 (totalmente oculto).
        final boolean captionShown = newCaptionState == captionState;
        // Animar "TextView Transparency"
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(captionView, View.ALPHA, captionShown ? 1f : 0f);
        // The fade takes 167 ms and the slide takes 217 ms, so the slide ends 50 ms after the
        // fade.
        alphaAnimator.setDuration(167L);
        alphaAnimator.setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
        animatorList.add(alphaAnimator);
        // Only the entering caption slides. The leaving one fades out where it is.
        if (newCaptionState == captionState) {
            // Desloca a legenda no eixo Y, de cima para a posição final.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationY, 0);
            translationAnimator.setDuration(217L);
            translationAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
            animatorList.add(translationAnimator);
        }
    }

    /**
     * errorText counts as absent when it is null or empty, because TextUtils.isEmpty treats both
     * the same.
     */
    public boolean shouldShowError() {
        return pendingState == 1
                && helperTextView != null
                && !TextUtils.isEmpty(errorText);
    }

    /**
     * Remove a legenda do captionFrame (índices 0 e 1) ou do captionLayout.
     * O contêiner é escondido quando não restam legendas nele.
     */
    public void removeCaption(TextView view, int index) {
        // When captionLayout is null, addCaption has never run, so there is no view to remove and
        // no counter to lower.
        if (captionLayout == null) {
            return;
        }
        // Indices 0 and 1 count as frame captions only while captionFrame exists, matching the
        // split in addCaption.
        final boolean captionInFrame = (index == 0 || index == 1) && captionFrame != null;
        if (captionInFrame) {
            // Each call must pair with an earlier addCaption of the same view and index. Otherwise
            // the counters stop matching the real number of children.
            frameCount--;
            if (frameCount == 0) {
                captionFrame.setVisibility(View.GONE);
            }
            captionFrame.removeView(view);
        } else {
            captionLayout.removeView(view);
        }
        // The outer layout is hidden only when the last caption of all is gone, whether it was in
        // the frame or not.
        captionCount--;
        if (captionCount == 0) {
            captionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adiciona a legenda ao captionFrame (índices 0 e 1) ou ao captionLayout no índice dado.
     *
     * @param captionView   Ver a legenda a ser adicionada na legenda
     * @param index         O índice da visualização do novo subtítulo a ser adicionado
     */
    public void addCaption(TextView captionView, int index) {
        // Os contêineres só são criados quando a primeira legenda é adicionada.
        if (captionLayout == null && captionFrame == null) {
            // Children are in this order: the frame at position 0, then the spacer at 1. An index
            // of 2 or more is used as a position among these children.
            captionLayout = new LinearLayout(context);
            captionLayout.setOrientation(LinearLayout.HORIZONTAL);

            inputLayout.addView(captionLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            captionFrame = new FrameLayout(context);
            // Index -1 appends, so the frame is always the first child.
            captionLayout.addView(captionFrame, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Space spacer = new Space(context);
            // Zero width with weight 1 makes the spacer take all leftover width. This pushes any
            // caption inserted after it to the end side.
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, 0, 1f);
            captionLayout.addView(spacer, spacerParams);

            // The padding can only copy the EditText's once one is attached. Until then
            // adjustPadding has to be called again later.
            if (inputLayout.getEditText() != null) {
                adjustPadding();
            }
        }

        // Índices 0 e 1 vão para o captionFrame; os demais para o captionLayout.
        if (index == 0 || index == 1) {
            // The frame is shown again because removeCaption hides it when its last child leaves.
            captionFrame.setVisibility(View.VISIBLE);
            captionFrame.addView(captionView);

            frameCount++;
        } else {
            captionLayout.addView(captionView, index);
        }

        captionLayout.setVisibility(View.VISIBLE);
        captionCount++;
    }

    /**
     * Copies the EditText's start and end padding onto the captions so they line up with the typed
     * text; top and bottom padding are zero. Does nothing until both views exist.
     */
    public void adjustPadding() {
        if (captionLayout != null && inputLayout.getEditText() != null) {
            EditText editText = inputLayout.getEditText();
            captionLayout.setPaddingRelative(editText.getPaddingStart(), 0, inputLayout.getEditText().getPaddingEnd(), 0);
        }
    }

    /**
     * Cancelling an Animator also fires onAnimationEnd, so the listener set in changeCaptionState
     * applies its final state at once.
     */
    public void cancelAnimations() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    /**
     * Limpa errorText e troca a legenda de estado 1, se estiver visível, pela legenda a ser exibida.
     */
    public void refreshCaptionState() {
        errorText = null;
        // The running switch is cancelled first so that its end listener settles currentState
        // before currentState is read below.
        cancelAnimations();

        // pendingState changes only while the state-1 caption is shown. Otherwise it is kept as it
        // was.
        if (currentState == 1) {
            // Passa para a legenda de estado 2 se houver texto; senão, para nenhuma.
            pendingState = 0;
            if (errorEnabled && !TextUtils.isEmpty(helperText)) {
                pendingState = 2;
            }
        }

        // Passing null as the text means the switch is animated whenever the states differ, or
        // whenever helperTextView is missing or holds text.
        changeCaptionState(currentState, pendingState, shouldUpdateCaption(helperTextView, null));
    }

    // A troca só é animada se o layout estiver pronto e habilitado e algo mudar de fato.
    public final boolean shouldUpdateCaption(TextView captionView, CharSequence captionText) {
        // Nothing is animated before the first layout or while the layout is disabled.
        return inputLayout.isLaidOut() && inputLayout.isEnabled()
                && (pendingState != currentState || captionView == null || !TextUtils.equals(captionView.getText(), captionText));
    }

    /**
     * Alterna o estado atual do título para o estado a ser exibido.
     *
     * @param previousCaptionState Estado de legenda anterior a ser alternado.
     * @param newCaptionState      O novo estado do subtítulo.
     * @param animated             Decida se a animação de alternância é necessária.
     */
    public final void changeCaptionState(int previousCaptionState, int newCaptionState, boolean animated) {
        if (animated) {
            AnimatorSet labelAnimate = new AnimatorSet();
            // Kept so that cancelAnimations can stop it. The end listener sets it back to null.
            currentAnimator = labelAnimate;
            ArrayList<Animator> animatorList = new ArrayList<>();
            // Both captions can join the same set, one fading out while the other fades and slides
            // in.
            animateCaption(animatorList, errorEnabled, errorView, 2, previousCaptionState, newCaptionState);
            animateCaption(animatorList, helperTextEnabled, helperTextView, 1, previousCaptionState, newCaptionState);
            // All the collected animators start at the same time.
            AnimatorSetCompat.playTogether(labelAnimate, animatorList);

            // Legenda que sai.
            final TextView previousTextView = getCaptionView(previousCaptionState);
            // Legenda que entra.
            final TextView newTextView = getCaptionView(newCaptionState);
            // Captured now so the listener acts on this switch's views and states, even if the
            // fields change while the animation runs.
            final int finalPreviousCaptionState = previousCaptionState;
            final int finalCurrentCaptionState = newCaptionState;
            labelAnimate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // currentState is committed only when the animation ends or is cancelled.
                    // While it runs, the old state is still stored.
                    currentState = finalCurrentCaptionState;
                    currentAnimator = null;
                    if (previousTextView != null) {
                        // INVISIBLE rather than GONE keeps the caption's space, so the layout
                        // height does not jump.
                        previousTextView.setVisibility(View.INVISIBLE);
                        // The helper text is cleared once it is hidden. The error text is kept.
                        if (finalPreviousCaptionState == 1) {
                            if (helperTextView != null) {
                                helperTextView.setText(null);
                            }
                        }
                    }
                    // Clears any leftover translation and alpha from a cancelled run.
                    if (newTextView != null) {
                        newTextView.setTranslationY(0);
                        newTextView.setAlpha(1);
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    // Without this, an INVISIBLE view would animate its alpha without ever being
                    // drawn.
                    if (newTextView != null) {
                        // Torna a nova legenda visível antes de a animação começar.
                        newTextView.setVisibility(View.VISIBLE);
                    }
                }
            });
            labelAnimate.start();
        } else {
            // Without animation, equal states change nothing and currentState is set right away.
            if (previousCaptionState != newCaptionState) {
                if (newCaptionState != 0) {
                    TextView newTextView = getCaptionView(newCaptionState);
                    if (newTextView != null) {
                        newTextView.setVisibility(View.VISIBLE);
                        newTextView.setAlpha(1);
                    }
                }
                if (previousCaptionState != 0) {
                    TextView oldTextView = getCaptionView(previousCaptionState);
                    if (oldTextView != null) {
                        oldTextView.setVisibility(View.INVISIBLE);
                        if (previousCaptionState == 1) {
                            oldTextView.setText(null);
                        }
                    }
                }
                currentState = newCaptionState;
            }
        }
        // Runs on both paths: the layout updates its EditText background, label and box state.
        inputLayout.refreshDrawableState();
    }

    /**
     * Retorna a TextView do estado dado: 1 = helperTextView, 2 = errorView; para os demais, null.
     */
    public final TextView getCaptionView(int captionState) {
        switch (captionState) {
            case 1:
                return helperTextView;
            case 2:
                return errorView;
            default:
                return null;
        }
    }

    /**
     * The fallback -1 is 0xFFFFFFFF, opaque white as an ARGB colour, so it looks the same as a
     * real white text colour.
     */
    public int getHelperTextColor() {
        return helperTextView != null ? helperTextView.getCurrentTextColor() : -1;
    }
}
