package tv.fm.app.core.ui.module.login.mq;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.functions.Func1;

/**
 * Decodes the created code's Base64 image (a data URI header is dropped) into its bitmap; a
 * failed answer or an image that does not decode leaves the bitmap null.
 */
public class QrCodeResponseMapper implements Func1<LoginQrCodeData, Observable<LoginQrCodeData>> {

    public QrCodeResponseMapper(QRCodeViewModel viewModel) {
    }

    @Override
    public Observable<LoginQrCodeData> call(LoginQrCodeData data) {
        if (data.success() && data.getResult().getQrCode() != null) {
            String image = data.getResult().getQrCode();
            image = image.substring(image.indexOf(',') + 1);
            try {
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                data.getResult().setBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (IllegalArgumentException e) {
                data.getResult().setBitmap(null);
            }
        }
        return Observable.create(ignored -> data);
    }
}
