/*
 * Holds the sign-in screen's state, meaning the typed user and password, and hands work to two
 * repositories. Sign-in returns the sign-in repository's LiveData of SignInState unchanged. Device
 * reset and the preconfigured user come from the enrollment repository. It also builds the
 * terms-and-privacy sentence with the privacy-policy phrase turned into a link.
 */
package com.obrovan.senncodpc.login.viewmodel;

import android.app.Application;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.login.SignInState;
import com.obrovan.senncodpc.login.repository.SignInRepository;

import javax.inject.Inject;

public class SignInViewModel extends AndroidViewModel {

    private final EnrollmentRepository enrollmentRepository;
    private final SignInRepository mSignInRepository;
    /**
     * Package-private and only stored by the setters; signIn takes its own arguments and does not
     * read these.
     */
    String user, password;

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public EnrollmentRepository getEnrollmentRepository() {
        return enrollmentRepository;
    }

    public SignInRepository getMSignInRepository() {
        return mSignInRepository;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    @Inject
    SignInViewModel(EnrollmentRepository enrollmentRepository, Application application, SignInRepository signInRepository) {
        super(application);
        this.enrollmentRepository = enrollmentRepository;
        this.mSignInRepository = signInRepository;
    }


    public SpannableString getPrivacyText() {
        final String str_privacy_policy = getApplication().getResources().getString(R.string.str_privacy_policy);
        final String str_terms_n_privacy = getApplication().getResources().getString(R.string.str_terms_privacy, str_privacy_policy);
        // The formatted sentence must contain the policy phrase, or indexOf gives -1 and setSpan
        // rejects the range.
        int pos = str_terms_n_privacy.indexOf(str_privacy_policy);
        final SpannableStringBuilder finalText = new SpannableStringBuilder(str_terms_n_privacy);
        // The link covers exactly the phrase: a 14-character phrase at pos 20 spans 20 to 34. Its
        // URL is the literal text privacy_url, and INCLUSIVE_EXCLUSIVE lets text inserted at the
        // start join the link but not text at the end.
        finalText.setSpan(new URLSpan("privacy_url"), pos, pos + str_privacy_policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Returns an immutable SpannableString that keeps the span, rather than the editable
        // builder.
        return SpannableString.valueOf(finalText);
    }


    /**
     * Observers get whatever LiveData the repository creates and follow its state updates.
     */
    public MutableLiveData<SignInState> signIn(final String email, final String password) {
        return mSignInRepository.signIn(email, password);

    }

    public void resetDevice() {
        enrollmentRepository.resetDevice();
    }


    public String getPreConfiguredUser() {
        return enrollmentRepository.getPreConfiguredUser();
    }


}
