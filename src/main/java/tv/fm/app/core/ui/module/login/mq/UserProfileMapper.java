/*
 * Keeps the profile in profile[0] and emits the same object unchanged. The next step gets the
 * profile, and the array holds that same instance.
 */
package tv.fm.app.core.ui.module.login.mq;

import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.functions.Func1;

/**
 * Keeps the profile the server gave for the account.
 */
public class UserProfileMapper implements Func1<Profile, Observable<Profile>> {
    private final Profile[] profile;

    public UserProfileMapper(QRCodeViewModel viewModel, Profile[] profile) {
        this.profile = profile;
    }

    @Override
    public Observable<Profile> call(Profile value) {
        profile[0] = value;
        return Observable.create(ignored -> value);
    }
}
