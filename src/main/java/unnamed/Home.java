package unnamed;

import proguard.annotation.Keep;

/**
 * The "home" object of a Base response, read by Gson. Nothing reads its fields yet.
 */
@Keep
public final class Home {
}
