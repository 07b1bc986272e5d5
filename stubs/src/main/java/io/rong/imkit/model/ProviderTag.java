// Stand-in for RongCloud IMKit (io.rong.imkit.model.ProviderTag): binds a message item provider to its message class.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * showPortrait shows the sender's portrait beside the item; centerInHorizontal centres the item
 * in the conversation (then without portrait).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;
}
