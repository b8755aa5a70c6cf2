/*
 * Shows and extends the comment forum of the match passed in through instance(). When the view is
 * created, a first page is requested, and its reply builds the adapter and stores the message list
 * in the arguments under "comments". A scroll listener then asks for older pages once the end is
 * reached, and their messages are appended to that stored list. Sending a comment posts it and, on
 * success, inserts a local copy at the top of the same list. The mLoading flag guards paging and
 * writingComment guards sending, so only one request of each kind runs at a time.
 */
package com.company.betswall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.CommentRecyclerAdapter;
import com.company.betswall.beans.classes.Comment;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.request.GetLiveMatchForumRequest;
import com.company.betswall.beans.request.WriteLiveMatchForumRequest;
import com.company.betswall.beans.response.GetLiveMatchForumResponse;
import com.company.betswall.beans.response.WriteLiveMatchForumResponse;
import com.company.betswall.customcomponent.RobotoButton;
import com.company.betswall.customcomponent.RobotoRegularEditText;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MatchDetailForumFragment extends BaseFragment implements
		OnUserClickListener {

	private final static String DEBUG_TAG = "BetsWall"
			+ MatchDetailForumFragment.class.getSimpleName();

	private static final String TRACKER_NAME = "Match Detail Forum Fragment";
	private RecyclerView recyclerComments;
	private RobotoRegularEditText editTextComment;
	private RobotoButton buttonSend;
	private LinearLayoutManager layoutManager;
	/**
	 * Set while a request for an older page is out and cleared by its reply or error, so scrolling
	 * cannot post the same page twice.
	 */
	private boolean mLoading = false;
	/**
	 * True from the moment a comment is sent until its success or error reply arrives; while set,
	 * further taps on send are ignored.
	 */
	private boolean writingComment = false;
	/**
	 * Text of the comment most recently sent, used when its write response arrives.
	 */
	private String sentComment;

	/**
	 * Keeps the match in the arguments under "match", where getMatch() reads it on every request.
	 */
	public static BaseFragment instance(Match match) {
		BaseFragment comp = new MatchDetailForumFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("match", match);
		comp.setArguments(bundle);
		return comp;
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_match_detail_comment;
	}

	@Override
	public String getName() {
		return DEBUG_TAG;
	}

	@Override
	protected String getTrackerName() {
		return TRACKER_NAME;
	}

	@Override
	public boolean isBackButtonActive() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Opens the profile of a user tapped in the comment list, passing the id as the "userId"
	 * extra.
	 */
	@Override
	public void onClicked(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		Intent i = new Intent(getActivity(), ProfileActivity.class);
		i.putExtras(bundle);
		this.getActivity().startActivity(i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		editTextComment = (RobotoRegularEditText) view
				.findViewById(R.id.fragment_match_detail_comment_text);
		buttonSend = (RobotoButton) view
				.findViewById(R.id.fragment_match_detail_sent);
		recyclerComments = (RecyclerView) view
				.findViewById(R.id.fragment_match_detail_comment_recycler);

		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks a second send while the first is still pending.
				if (writingComment)
					return;
				// Text shorter than three characters is silently not sent.
				if (editTextComment.getText().length() >= 3) {
					writingComment = true;
					WriteLiveMatchForumRequest request = new WriteLiveMatchForumRequest();
					request.matchId = getMatch().matchId;
					request.userId = getUserId();
					request.comment = editTextComment.getText().toString();
					// Kept so the success listener can show exactly this text, even if the field
					// has been edited since.
					sentComment = request.comment;
					try {
						GsonRequest<WriteLiveMatchForumResponse> jsObjRequest = new GsonRequest<WriteLiveMatchForumResponse>(
								ServiceUrls.WriteLiveMatchForum, request,
								WriteLiveMatchForumResponse.class,
								writeCommentResponseListener,
								new WriteCommentErrorListener());
						postNetworkRequest(jsObjRequest);
					} catch (NoSuchAlgorithmException e) {
						// The request could not be built, so nothing is pending and sending must
						// be allowed again.
						writingComment = false;

					} catch (UnsupportedEncodingException e) {
						writingComment = false;
					}
				}
			}
		});

		editTextComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The ad banner belongs to the host activity, so it is hidden while the field has
				// focus only when that host is MatchDetailActivity.
				if (getActivity() instanceof MatchDetailActivity)
					if (hasFocus) {
						((MatchDetailActivity) getActivity())
								.hideAdviewBottom();
					} else {
						((MatchDetailActivity) getActivity())
								.showAdviewBottom();
					}

			}
		});

		// Runs after the views are found, because the reply listener uses recyclerComments.
		getComments();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any keyboard left open from before, e.g. when the screen comes back into view.
		hideKeyboard(editTextComment);
	}

	@Override
	public void setABSFeatures() {

	}

	@SuppressWarnings("unchecked")
	private void getComments() {
		GetLiveMatchForumRequest request = new GetLiveMatchForumRequest();
		request.matchId = getMatch().matchId;
		request.userId = getUserId();
		// The first page is asked for with this fixed idFrom; later pages compute theirs from the
		// last loaded message.
		request.idFrom = "9999999";
		try {
			GsonRequest<GetLiveMatchForumResponse> jsObjRequest = new GsonRequest<GetLiveMatchForumResponse>(
					ServiceUrls.GetLIVEMATCHFORUM, request,
					GetLiveMatchForumResponse.class, getCommentListener,
					new GetCommentErrorListener());

			postNetworkRequest(jsObjRequest);
		} catch (NoSuchAlgorithmException e) {
			writingComment = false;
		} catch (UnsupportedEncodingException e) {
			writingComment = false;
		}

	}

	private Match getMatch() {
		return (Match) getArguments().getSerializable("match");
	}

	private Response.Listener<WriteLiveMatchForumResponse> writeCommentResponseListener = new Response.Listener<WriteLiveMatchForumResponse>() {

		@Override
		public void onResponse(WriteLiveMatchForumResponse response) {
			// The write reply's content is not used; the row is built from the current user and
			// the sent text.
			Comment comment = new Comment();
			comment.userId = getUserId();
			comment.username = getUserName();
			comment.message = sentComment;
			ArrayList<Comment> comments = (ArrayList<Comment>) getArguments()
					.getSerializable("comments");
			// Before the first page, or after it failed or had no list, the sent comment starts a
			// new list so it is still shown; a later first page replaces it.
			if (comments == null || recyclerComments.getAdapter() == null) {
				comments = new ArrayList<>();
				getArguments().putSerializable("comments", comments);
				recyclerComments.setLayoutManager(layoutManager = new WrapperLinearLayout(
						getActivity()));
				recyclerComments.setAdapter(new CommentRecyclerAdapter(getActivity(),
						null, comments, MatchDetailForumFragment.this));
			}
			// New comments go at index 0 and the list is scrolled there, so the user sees their
			// post at once.
			comments.add(0,comment);
			recyclerComments.getAdapter().notifyItemInserted(0);
			recyclerComments.scrollToPosition(0);
			writingComment = false;
			// The field is cleared only if it still holds the sent text, so anything typed while
			// waiting is kept.
			if (editTextComment.getText().toString().equals(sentComment))
				editTextComment.setText("");
		}
	};

	private Response.Listener<GetLiveMatchForumResponse> getCommentListenerAdd = new Response.Listener<GetLiveMatchForumResponse>() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(GetLiveMatchForumResponse response) {
			// An empty or missing page changes nothing.
			if (response.messages != null && response.messages.size() > 0) {
				ArrayList<Comment> messages = (ArrayList<Comment>) getArguments()
						.getSerializable("comments");

				// Older messages are appended to the end of the list stored under "comments", then
				// the whole adapter is refreshed.
				for (Comment comment : response.messages) {
					messages.add(comment);
				}
				recyclerComments.getAdapter().notifyDataSetChanged();
				mLoading = false;
			}
		}
	};

	private Response.Listener<GetLiveMatchForumResponse> getCommentListener = new Response.Listener<GetLiveMatchForumResponse>() {

		public void onResponse(GetLiveMatchForumResponse arg0) {
			// Each first-page reply installs a fresh layout manager and adapter; the field keeps
			// the manager the scroll check reads.
			recyclerComments
					.setLayoutManager(layoutManager = new WrapperLinearLayout(
							getActivity()));
			recyclerComments.setAdapter(new CommentRecyclerAdapter(getActivity(),
					null, arg0.messages, MatchDetailForumFragment.this));
			// Paging is wired only when the first page had messages, since the next idFrom is
			// taken from the last one.
			if (arg0.messages != null && arg0.messages.size() > 0)
				recyclerComments.addOnScrollListener(new RecyclerView.OnScrollListener() {

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);
						// Only downward scrolls can reach the end. Example: first visible 15 plus
						// 5 children gives 20, which meets a total of 20, so the next page is
						// requested.
						if (dy > 0) {
							int pastVisibleItems = layoutManager
									.findFirstVisibleItemPosition();
							int visibleItemCount = layoutManager
									.getChildCount();
							int totalItemCount = layoutManager.getItemCount();
							if (visibleItemCount + pastVisibleItems >= totalItemCount)
								if (!mLoading) {
									mLoading = true;
									try {
										@SuppressWarnings("unchecked")
										ArrayList<Comment> messages = (ArrayList<Comment>) getArguments()
												.getSerializable("comments");
										GetLiveMatchForumRequest request = new GetLiveMatchForumRequest();
										request.matchId = getMatch().matchId;
										request.userId = getUserId();
										// The next page starts one below the oldest id loaded,
										// e.g. a last messageId of "120" gives idFrom "119".
										request.idFrom = Integer.toString(
												Integer.valueOf(messages
														.get(messages.size() - 1).messageId) - 1);
										GsonRequest<GetLiveMatchForumResponse> getLiveMatchForumResponse = new GsonRequest<GetLiveMatchForumResponse>(
												ServiceUrls.GetLIVEMATCHFORUM,
												request,
												GetLiveMatchForumResponse.class,
												getCommentListenerAdd,
												new GetCommentErrorListener());
										postNetworkRequest(getLiveMatchForumResponse);
									} catch (Exception ex) {

									}

								}
						}
					}
				});
			// Stored after the adapter is set; the write and paging listeners read this same list.
			getArguments().putSerializable("comments", arg0.messages);
		}
	};

	private class GetCommentErrorListener extends FragmentErrorListener {

		GetCommentErrorListener() {
			super(getActivity());
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Shows the error, so a failed load does not pass for an empty forum.
			super.onErrorResponse(arg0);
			// A failed page must not block paging for good; the next scroll to the end retries.
			mLoading = false;
		}

	}

	/**
	 * Only releases the send lock so the user can try again; the typed text stays in the field.
	 */
	private class WriteCommentErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError arg0) {

			writingComment = false;
		}
	}

}
