/*
 * Hosts a GLSurfaceView whose drawing is done in native code. The static block loads the JNI
 * library. init wires a transparent surface to a version 2 context, an RGBA config chooser and a
 * renderer whose three callbacks forward to natives, then registers the native graphic callback.
 * Each onEvent posts to a UI Handler; the first message adds the view to the stored ViewGroup at
 * 1280x720 and scales it to the display, and every message requests one render. init must run
 * before any event arrives, because adding the view needs the stored ViewGroup.
 */
package com.ralsadex.tosapi.atv;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import tvos.tv.TvLog;

public class TvGraphicApi extends GLSurfaceView {
    /**
     * Replaced by every getInstance call; the UI handler acts on whichever instance was created
     * last.
     */
    private static TvGraphicApi sInstance;
    private Context mContext;

    private static String TAG = "TvGraphicApi";
    private ViewGroup mViewGroup = null;
    /**
     * Set once the view has been added, so later events do not add it again.
     */
    private boolean mViewAdd = false;
    /**
     * The surface is laid out at this fixed size and then scaled to fit the display.
     */
    private static final int mDefaultWidth = 1280;
    private static final int mDefaultHeight = 720;

    static {
        // If the primary library name fails to link, the fallback name is tried. If both fail, the
        // error is only logged, so the class still loads and any later native call throws
        // UnsatisfiedLinkError. Unlike TvPlayerApi, no native init call is made here.
        TvLog.d(TAG, "Load libcom_tcl_tv_jni.so and init code url=repo.vendor.example/svn/trunk/tvapi");
        try {
            System.loadLibrary("com_ralsadex_tv_jni");
            TvLog.d(TAG, "Load libcom_tcl_tv_jni.so  OK ,systemInit start!!");
            TvLog.d(TAG, "systemInit end!! Load libcom_tcl_tv_jni.so and init end");
        } catch (UnsatisfiedLinkError e) {
            TvLog.d(TAG, "Load libcom_tcl_tv_jni.so failed, try to load libcom_tcl_tv_jni.tcl.so");
            try {
                System.loadLibrary("com_ralsadex_tv_jni.tcl");
                TvLog.d(TAG, "Load libcom_tcl_tv_jni.tcl.so  OK ,systemInit start!!");
                TvLog.d(TAG, "systemInit end!! Load libcom_tcl_tv_jni.tcl.so and init end");
            } catch (UnsatisfiedLinkError ide) {
                TvLog.e(TAG, "Load libcom_tcl_tv_jni.tcl.so error");
                ide.printStackTrace();
            }
        }
    }

    /**
     * Not a singleton: each call builds a new view and overwrites sInstance, which the UI handler
     * then uses.
     */
    public static TvGraphicApi getInstance(Context context) {
        sInstance = new TvGraphicApi(context);
        return sInstance;
    }

    private TvGraphicApi(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * With a null viewGroup nothing is configured. GLSurfaceView needs the context factory and
     * config chooser set before setRenderer, and setRenderMode only after it; the transparent
     * format relies on the 8-bit alpha the chooser demands.
     */
    public void init(ViewGroup viewGroup) {
        TvLog.d(TAG, "init function");
        if (viewGroup != null) {
            mViewGroup = viewGroup;
            getHolder().setFormat(PixelFormat.TRANSPARENT);

            setEGLContextFactory(new ContextFactory());
            setEGLConfigChooser(new ConfigChooser(8, 8, 8, 8, 16, 0));
            setRenderer(new GlRenderer());

            // Frames are drawn only on requestRender or on surface changes, so the event handler
            // drives redraws.
            setRenderMode(RENDERMODE_WHEN_DIRTY);

            // Keeps the EGL context across onPause where the device allows it, so native GL
            // resources need not be rebuilt on resume.
            setPreserveEGLContextOnPause(true);

            setGraphicCallback_native();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view, and that thread must have a looper. It ignores msg.what and uses
     * sInstance rather than this.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            sInstance.addGLSurfaceView();
            sInstance.requestRender();
        };

    };

    /**
     * The native side is paused before GLSurfaceView stops its GL thread; onResume uses the
     * reverse order.
     */
    @Override
    public void onPause(){
        TvLog.d(TAG, "onPause");
        onPause_native();
        super.onPause();
    }

    /**
     * The GL thread resumes first, then the native side.
     */
    @Override
    public void onResume() {
        TvLog.d(TAG, "onResume");
        super.onResume();
        onResume_native();
    }

    /**
     * Callable from any thread, since it only posts to the handler; event_msg becomes msg.what,
     * which the handler does not read.
     */
    public void onEvent(int event_msg) {
        uiHandler.sendEmptyMessage(event_msg);
    }

    private native void onPause_native();
    private native void onResume_native();
    private native void onDrawFrame_native();
    private native void onSurfaceChanged_native(int width, int height);
    private native void onSurfaceCreated_native();
    private native void setGraphicCallback_native();

    private static class ContextFactory implements
            GLSurfaceView.EGLContextFactory {
        /**
         * Attribute key that the list below pairs with the value 2, giving the version 2 context
         * the log names.
         */
        private static int contextClientVersion = 0x3098;
        public EGLContext createContext(EGL10 egl, EGLDisplay display,
                                        EGLConfig eglConfig) {
            TvLog.d(TAG, "creating OpenGL ES 2.0 context");
            // Drains earlier EGL errors so the check after eglCreateContext reports only errors
            // from this call.
            checkEglError("Before eglCreateContext", egl);
            // The list holds key-value pairs and must end with EGL_NONE.
            int[] attribList = { contextClientVersion, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, eglConfig,
                    EGL10.EGL_NO_CONTEXT, attribList);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            TvLog.d(TAG, "destroyContext");
            egl.eglDestroyContext(display, context);
        }
    }

    private class GlRenderer implements GLSurfaceView.Renderer {
        public void onDrawFrame(GL10 gl) {
            onDrawFrame_native();
        }

        public void onSurfaceChanged(GL10 gl, int w, int h) {
            TvLog.d(TAG, "onSurfaceChanged");
            onSurfaceChanged_native(w, h);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            TvLog.d(TAG, "onSurfaceCreated");
            onSurfaceCreated_native();
        }
    }

    /**
     * Logs EGL errors until eglGetError returns EGL_SUCCESS. It only logs and never throws, so
     * callers go on after a failure.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            TvLog.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    private static class ConfigChooser implements
            GLSurfaceView.EGLConfigChooser {

        private static int openGlEs2Bit = 4;
        /**
         * Loose request passed to eglChooseConfig: at least 4 bits per color channel and the
         * renderable type openGlEs2Bit. findMatchingConfig applies the exact sizes afterwards.
         */
        private static int[] configSpec = new int[] {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, openGlEs2Bit,
                EGL10.EGL_NONE };

        protected int redSize;
        protected int greenSize;
        protected int blueSize;
        protected int alphaSize;
        protected int depthSize;
        protected int stencilSize;
        /**
         * Scratch buffer reused by every getConfigAttrib call, so one chooser must not be queried
         * from two threads at once.
         */
        private int[] attribValue = new int[1];

        /**
         * init passes 8,8,8,8,16,0, which means 8 bits for each of RGBA, at least 16 depth bits
         * and no stencil minimum.
         */
        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            redSize = r;
            greenSize = g;
            blueSize = b;
            alphaSize = a;
            depthSize = depth;
            stencilSize = stencil;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] configsCount = new int[1];
            EGLConfig[] configs = null;

            // The first pass passes a null array and only counts matches; the second pass fills an
            // array of that size.
            egl.eglChooseConfig(display, configSpec, null, 0, configsCount);
            int configNum = configsCount[0];

            // Zero matches throw here instead of returning null.
            if (configNum <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            configs = new EGLConfig[configNum];
            egl.eglChooseConfig(display, configSpec, configs, configNum,
                    configsCount);
            return findMatchingConfig(egl, display, configs);
        }

        /**
         * Falls back to defaultValue when the query fails. With 0 as the default, a failed depth
         * or color query makes findMatchingConfig reject the config.
         */
        private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                    EGLConfig config, int attribute, int defaultValue) {
            if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) {
                return attribValue[0];
            }
            return defaultValue;
        }

        /**
         * Depth and stencil are minimums, while color and alpha must match exactly. With
         * 8,8,8,8,16,0, a config with depth 24 and RGBA 8-8-8-8 is taken, but one with depth 24
         * and RGB 5-6-5 is skipped. Configs are tried in the order EGL returned them and the first
         * match wins; null comes back if none matches.
         */
        public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display,
                                            EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int depth = getConfigAttrib(egl, display, config,
                        EGL10.EGL_DEPTH_SIZE, 0);
                int stencil = getConfigAttrib(egl, display, config,
                        EGL10.EGL_STENCIL_SIZE, 0);
                if ((depth < depthSize) || (stencil < stencilSize)) {
                    continue;
                }
                int red = getConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int green = getConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int blue = getConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int alpha = getConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                if (red == redSize && green == greenSize && blue == blueSize
                        && alpha == alphaSize) {
                    return config;
                }
            }
            return null;
        }
    }

    /**
     * Runs on the handler thread; mViewAdd makes it a one-time step.
     */
    private void addGLSurfaceView() {
        if (!mViewAdd) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDefaultWidth,mDefaultHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            // Set before addView, because SurfaceView needs this before the view's window is
            // attached.
            setZOrderMediaOverlay(true);
            TvLog.d(TAG, "addGLSurfaceView success");
            mViewGroup.addView(sInstance,params);

            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int realWidth = display.getWidth();
            int realHeigth = display.getHeight();

            // Scale the fixed-size surface up or down to fill the real display
            if (realWidth != mDefaultWidth) {
                // The 1.0f factor forces float division: a 1920-pixel-wide display gives
                // 1920/1280.0 = 1.5, where integer division would give 1. Scaling uses the default
                // pivot at the view's center, so the centered surface stays centered.
                float scale = realWidth / (1.0f * mDefaultWidth);
                sInstance.setScaleX(scale);
            }
            if (realHeigth != mDefaultHeight) {
                // For example, a 1080-pixel height gives 1080/720.0 = 1.5, and 2160 gives 3.0.
                float scale = realHeigth / (1.0f * mDefaultHeight);
                sInstance.setScaleY(scale);
            }
            mViewAdd = true;
        }
    }

}
