/*
 * Gives RegisterActivity direct fields for the seven views of activity_register: the button, five
 * text inputs and the progress bar. inflate builds the view tree and passes its root to bind. bind
 * resolves every field before the constructor runs, so a constructed binding has no null field. A
 * layout lacking any of the ids fails at once instead of on first use.
 */
package com.example.sono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the seven views of the activity_register layout.
 */
public final class ActivityRegisterBinding implements ViewBinding {
    /**
     * Must be a ScrollView: bind casts the root, so a layout with another outer view throws
     * ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialButton btnCadastrar;

    @NonNull
    public final TextInputEditText editConfirmar;

    @NonNull
    public final TextInputEditText editEmail;

    @NonNull
    public final TextInputEditText editNome;

    @NonNull
    public final TextInputEditText editSenha;

    @NonNull
    public final TextInputEditText editTelefone;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so the only way in is bind, which has already checked each argument.
     */
    private ActivityRegisterBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton btnCadastrar, @NonNull TextInputEditText editConfirmar,
            @NonNull TextInputEditText editEmail, @NonNull TextInputEditText editNome,
            @NonNull TextInputEditText editSenha, @NonNull TextInputEditText editTelefone,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.btnCadastrar = btnCadastrar;
        this.editConfirmar = editConfirmar;
        this.editEmail = editEmail;
        this.editNome = editNome;
        this.editSenha = editSenha;
        this.editTelefone = editTelefone;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, the form RegisterActivity uses in
        // onCreate.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id.
     */
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        int id;
        // Each step records the id before searching beneath the root for it. A null result breaks
        // out of the block and stops the lookups, so only the first missing id is reported, in the
        // order btnCadastrar to progressBar.
        missingId: {
            id = R.id.btnCadastrar;
            MaterialButton btnCadastrar = ViewBindings.findChildViewById(rootView, id);
            if (btnCadastrar == null) {
                break missingId;
            }

            id = R.id.editConfirmar;
            TextInputEditText editConfirmar = ViewBindings.findChildViewById(rootView, id);
            if (editConfirmar == null) {
                break missingId;
            }

            id = R.id.editEmail;
            TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
            if (editEmail == null) {
                break missingId;
            }

            id = R.id.editNome;
            TextInputEditText editNome = ViewBindings.findChildViewById(rootView, id);
            if (editNome == null) {
                break missingId;
            }

            id = R.id.editSenha;
            TextInputEditText editSenha = ViewBindings.findChildViewById(rootView, id);
            if (editSenha == null) {
                break missingId;
            }

            id = R.id.editTelefone;
            TextInputEditText editTelefone = ViewBindings.findChildViewById(rootView, id);
            if (editTelefone == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view.
            return new ActivityRegisterBinding((ScrollView) rootView, btnCadastrar, editConfirmar,
                    editEmail, editNome, editSenha, editTelefone, progressBar);
        }
        // The id's full resource name makes the message point at the layout entry that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
