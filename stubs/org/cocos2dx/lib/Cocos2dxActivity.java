// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it loads the
// native libraries, creates the game's GL view and shows it, and runs no game.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    /**
     * Loads nothing here. Cocos2d-x loads the library named in the manifest metadata.
     */
    protected void onLoadNativeLibraries() {
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
