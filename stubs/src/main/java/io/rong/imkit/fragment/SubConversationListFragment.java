// Stand-in for RongCloud IMKit (io.rong.imkit.fragment.SubConversationListFragment): the conversations of one aggregated type.
package io.rong.imkit.fragment;

/**
 * Lists the conversations of the type named by the hosting activity's data Uri
 * rong://&lt;package&gt;/subconversationlist?type=&lt;type name&gt;, one by one.
 */
public class SubConversationListFragment extends ConversationListFragment {
}
