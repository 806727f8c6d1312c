/* Stand-in of the game's native library libcocos2dcpp: the JNI side of MyStarVanish's native get*
 * methods. In the game they grant stars or remove ads; this stand-in grants nothing and prints nothing. */
#include <jni.h>

#define GRANT(name) JNIEXPORT void JNICALL Java_com_cylara_MyStarVanish_MyStarVanish_##name(JNIEnv *env, jclass cls) {}

GRANT(get20stars)
GRANT(get50stars)
GRANT(get80stars)
GRANT(get120stars1)
GRANT(get120stars2)
GRANT(get200stars)
GRANT(getAd)
