/*
 * Holds the state for the agreement screen. setType maps a type code to an asset file name and a
 * title, both kept in observable fields the layout binds to. getAgreement opens that asset, reads
 * it as UTF-8 and parses it as HTML into styled text. setType has to run before getAgreement can
 * return anything, because an unset file name yields null.
 */
package com.obrovan.senncodpc.about.ui;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.google.common.io.CharStreams;
import com.obrovan.senncodpc.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

public class AgreementsViewModel extends AndroidViewModel {


    public ObservableField<String> title = new ObservableField<>();

    /**
     * Type code for the privacy policy; it is the only value setType acts on.
     */
    public static final int PP = 1;

    private ObservableField<String> mFileName = new ObservableField<>();

    public void setMFileName(final ObservableField<String> mFileName) {
        this.mFileName = mFileName;
    }

    public void setTitle(final ObservableField<String> title) {
        this.title = title;
    }

    @Inject
    public AgreementsViewModel(Application app) {

        super(app);
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getMFileName() {
        return mFileName;
    }

    @Nullable
    public Spanned getAgreement() {
        AssetManager assetManager = getApplication().getAssets();

        try {
            // This local shadows the field of the same name and holds the current file name, or
            // null.
            String mFileName = getMFileName().get();
            if (mFileName != null) {
                // try-with-resources closes the asset stream even when reading fails.
                try (InputStream input = assetManager.open(mFileName)) {
                    String readText = CharStreams.toString(new InputStreamReader(input, StandardCharsets.UTF_8));
                    return Html.fromHtml(readText, Html.FROM_HTML_MODE_LEGACY);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is printed and turns into a null result rather than an
            // exception.
            e.printStackTrace();
        }

        return null;
    }

    public void setType(int type){
        if(type == PP){
            // Both values come from string resources; any other type leaves the fields as they
            // were.
            mFileName.set(getApplication().getString(R.string.file_privacy_policy));
            title.set(getApplication().getString(R.string.str_privacy_policy));
        }
    }
}
