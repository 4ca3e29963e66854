// Stand-in for RxImagePicker's @Gallery annotation (com.qingmei2.rximagepicker, obfuscated as c.l.g.b.c.b; not served):
// marks a picker interface method with the screen that picks the images.
package c.l.g.b.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface b {
    Class<?> componentClazz();

    boolean openAsFragment() default false;
}
