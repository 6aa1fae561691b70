package tvos.tv;

import android.util.Log;

import com.ralsadex.tosapi.common.TvChannelApi;

public class TvLog
{
    private static boolean enabled = true;

    private static TvChannelApi channelApi = null;

    /**
     * @brief    用来打印Logd信息
     * @param tag 日志标记
     * @param value 具体log打印内容
     */
    public static final void d(String tag, String value){
        // Everything goes under one tag; the caller's tag becomes a message prefix, e.g. tag "A"
        // and value "x" give "A,svn60275,x".
        Log.d("tsdkJava", tag + ",svn60275," + value);
    }

    /**
     * @brief    用来打印e信息
     * @param tag 日志标记
     * @param value 具体log打印内容
     */
    public static final void e(String tag, String value){
        Log.e("tsdkJava", tag + ",svn60275," + value);
    }

}
