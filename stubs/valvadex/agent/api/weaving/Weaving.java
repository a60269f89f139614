// Stand-in for the agent's API, which can't be had here: marks a class whose methods the agent weaves.
package valvadex.agent.api.weaving;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Weaving {
	String match() default "";
}
