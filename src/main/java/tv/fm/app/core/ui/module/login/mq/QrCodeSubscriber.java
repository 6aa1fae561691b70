/*
 * Ends a QR code request. In both paths the requesting flag is cleared first, then one result is
 * posted. Success needs both a successful answer and a decoded bitmap. QrCodeResponseMapper leaves
 * the bitmap null when the image does not decode.
 */
package tv.fm.app.core.ui.module.login.mq;

import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel;
import com.jaltalor.rxcore.common.CommonObserver;

/**
 * Ends a QR request: posts the code with its image, or an error, and lets the next request run.
 */
public class QrCodeSubscriber extends CommonObserver<LoginQrCodeData> {
    private final QRCodeViewModel viewModel;

    public QrCodeSubscriber(QRCodeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(LoginQrCodeData data) {
        QRCodeViewModel.setRequesting(viewModel, false);
        // For example, a successful answer whose image fails Base64 decoding has a null bitmap, so
        // an error with no message is posted.
        if (data.success() && data.getResult().getBitmap() != null) {
            QRCodeViewModel.getQrCodeLiveData(viewModel).postValue(Resource.success(data.getResult()));
        } else {
            QRCodeViewModel.getQrCodeLiveData(viewModel).postValue(Resource.error());
        }
    }

    @Override
    public void onError(String errorMsg) {
        QRCodeViewModel.setRequesting(viewModel, false);
        // A request failure posts the error with its message.
        QRCodeViewModel.getQrCodeLiveData(viewModel).postValue(Resource.error(errorMsg));
    }
}
