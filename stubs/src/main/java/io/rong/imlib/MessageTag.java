// Stand-in for RongCloud IMLib (io.rong.imlib.MessageTag): names a message type and how it is stored.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * value is the object name the message travels under; flag tells whether it is kept in the
 * conversation (ISPERSISTED) and also counted as unread (ISCOUNTED, which includes ISPERSISTED).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    int ISPERSISTED = 1;

    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
