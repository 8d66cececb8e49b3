// Stand-in for EasyPermissions (pub.devrel:easypermissions 1.x, on the support libraries; Maven
// Central serves only 3.0.0, an AndroidX build that clashes with android.support 28): marks the
// method to run once every permission of a request is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
