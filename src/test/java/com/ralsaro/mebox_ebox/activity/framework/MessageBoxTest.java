/*
 * Tests of the batch forum across two users. The learner reaches the forum list from the discuss
 * screen's forum entry and opens the forum card into the chat screen. There the learner posts
 * through the send dialog, opens a post's thread and adds a reply. Then the manager logs in, opens
 * the forum list directly and sees the learner's post as the card preview and the same reply
 * count. The helpers build on each other: card waits for the first row, chat taps it, and posts
 * and text read what the rows show.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.framework.DiscussActivityTest.started;
import static com.ralsaro.mebox_ebox.activity.framework.DiscussActivityTest.state;
import static com.ralsaro.mebox_ebox.activity.framework.DoubtThreadActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    /**
     * The seeded posts in the order the chat lists them; the last one, MOCK, is the card's preview
     * before anything is posted.
     */
    private static final String WELCOME = "Welcome to the batch forum. Post your questions here.";
    private static final String RECURSION = "Which chapter covers recursion?";
    private static final String MOCK = "The mock test opens on Monday at 10 AM.";

    @Before
    public void server() {
        Host.server();
    }

    /** The forum card once it shows. */
    static View card(Activity box) {
        RecyclerView list = box.findViewById(R.id.conversationRecycler);
        // Waits up to 5 s for at least one row; the first row is the forum card.
        assertTrue(Host.describe(box), Host.waitFor(() -> list.getChildCount() > 0, 5000));
        return list.getChildAt(0);
    }

    static Activity chat(Activity box) throws Exception {
        card(box).performClick();
        Activity chat = started(ChatScreenActivity.class);
        // 300 ms idle lets the chat load its posts before anything reads them.
        Host.idle(300);
        return chat;
    }

    static List<String> posts(Activity chat) {
        return rows(chat, R.id.messages_view, R.id.user_message_text_view);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The learner's forum, from the discuss screen's forum entry. */
    static Activity box() throws Exception {
        View forum = DiscussActivityTest.discuss().findViewById(R.id.discussion_forum_linear_layout);
        // The forum entry must be visible before it is tapped.
        assertEquals(View.VISIBLE, forum.getVisibility());
        forum.performClick();
        return started(MessageBox.class);
    }

    @Test
    public void learnerPostsAndRepliesAndTheManagerSeesIt() throws Exception {
        Activity box = box();
        assertEquals("Batch 2026 A forum", text(card(box), R.id.mentorNameTextView));
        assertEquals(MOCK, text(card(box), R.id.mentorText));

        Activity chat = chat(box);
        assertEquals(Arrays.asList(WELCOME, RECURSION, MOCK), posts(chat));
        // With only the three seeded posts, the load-more control stays hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.loadMore).getVisibility());
        chat.findViewById(R.id.send_message_card_view).performClick();
        // The send tap opens a dialog that holds its own text field and send button.
        Dialog post = ShadowDialog.getLatestDialog();
        ((EditText) post.findViewById(R.id.message_send_edit_text)).setText("Can we get the slides?");
        post.findViewById(R.id.send_message_button).performClick();
        // The new post must appear after the three seeded ones.
        assertTrue(Host.waitFor(() -> posts(chat).equals(Arrays.asList(WELCOME, RECURSION, MOCK, "Can we get the slides?")), 5000));

        RecyclerView list = chat.findViewById(R.id.messages_view);
        // Scrolling to position 1 first makes sure its view holder exists; the tap then opens
        // RECURSION's thread in the main frame.
        list.scrollToPosition(1);
        Host.idle(100);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle(300);
        assertEquals(RECURSION, text(chat.findViewById(R.id.mainFrameFragment), R.id.user_message_text_view));
        ListView replies = chat.findViewById(R.id.relay_message_list_view);
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("Thank you!");
        chat.findViewById(R.id.sendTextButton).performClick();
        // Two replies: the seeded answer and the new "Thank you!".
        assertTrue(Host.waitFor(() -> replies.getAdapter().getCount() == 2, 5000));
        // Makes the list create its child views so getChildAt can read them.
        shadowOf(replies).populateItems();
        assertEquals("Chapter 6, with the practice set after it.", text(replies.getChildAt(0), R.id.user_message_text_view));
        assertEquals("Thank you!", text(replies.getChildAt(1), R.id.user_message_text_view));
        chat.onBackPressed();
        Host.idle(300);
        // Back on the post list, the reply count of row 1 reads "2  Replies" with two spaces.
        assertEquals("2  Replies", rows(chat, R.id.messages_view, R.id.replay_count_text_view).get(1));

        Host.login("manager", "manager123");
        // The manager's forum screen is launched directly by intent, not through the discuss
        // screen.
        Activity managerBox = Host.launch(MessageBox.class, new Intent(RuntimeEnvironment.getApplication(), MessageBox.class));
        // The learner's post is now the latest, so it is the card's preview.
        assertEquals("Can we get the slides?", text(card(managerBox), R.id.mentorText));
        assertEquals("2  Replies", rows(chat(managerBox), R.id.messages_view, R.id.replay_count_text_view).get(1));
    }
}
