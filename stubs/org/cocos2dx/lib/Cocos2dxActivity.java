// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: a plain Activity, so
// that CToolFrameActivity starts under its host.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Adds nothing to Activity, whereas the engine's real class loads its native library and builds a
 * GL surface view in onCreate.
 */
public class Cocos2dxActivity extends Activity
{
}
