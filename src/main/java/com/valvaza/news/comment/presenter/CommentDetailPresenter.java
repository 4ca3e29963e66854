/*
 * Drives a comment-detail screen: liking, unliking, deleting and paging reply lists for comments,
 * and loading the title, summary, image and link used to share the parent content. Each comment
 * action picks an endpoint from sourceType (8, 9, the news-feed type or a fallback). Results go
 * back through CommentDetailView callbacks keyed by the list position the caller supplied.
 * News-feed reply pages are converted into the common Comment shape before reaching the observer.
 * Share info is fetched by content type and fills one ShareRequestBean per call.
 */
package com.valvaza.news.comment.presenter;

import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.comment.view.CommentDetailView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.entity.NewsFeedChildComment;
import com.valvaza.news.mctcomment.entity.NewsFeedComment;
import com.valvaza.news.mctcomment.param.ParamNewsFeedDeleteComment;
import com.valvaza.news.mctcomment.param.ParamNewsFeedPraiseComment;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctnews.gallery.bean.NewsGalleryBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctvideo.entity.VideoDetail;
import com.valvaza.news.mctvideo.entity.VideoLiveDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailPresenter extends BasePresenter<CommentDetailView> {
	/**
	 * Type code sent to the generic praise and cancel_praise endpoints in the fallback branch.
	 */
	public static int ARTICLE_TYPE = 2;
	/**
	 * Compared with sourceType to select the news-feed endpoints.
	 */
	public static int NEWS_FEED_TYPE = 5;
	public static int SHORT_VIDEO_TYPE = 1;
	public static int OTHER_TYPE = 2;

	public CommentDetailPresenter(CommentDetailView view) {
		super(view);
	}

	/**
	 * 点赞评论
	 *
	 * @param position
	 * @param commentId
	 * @param sourceType
	 * @param newsFeedId
	 */
	public void praiseComment(final int position, final long commentId, final int type, int sourceType, long newsFeedId) {
		// The short and live video endpoints take the comment id with an action value of 1. The
		// news-feed endpoint takes a URL built from newsFeedId plus a body holding the comment id,
		// and the fallback sends ARTICLE_TYPE as its type string.
		Observable<BaseBean<String>> subscribe;
		if (sourceType == 8) {          // short video
			subscribe = ApiManager.getInstance().getCommentApi().praiseShortVideoComment(commentId, 1);
		} else if (sourceType == 9) {   // live video
			subscribe = ApiManager.getInstance().getCommentApi().praiseLiveVideoComment(commentId, 1);
		} else if (sourceType == NEWS_FEED_TYPE) {
			subscribe = ApiManager.getInstance().getCommentApi().praiseNewsFeedComment(ActivityBackHelper.praiseCommentUrl(newsFeedId),
					new ParamNewsFeedPraiseComment("" + commentId, 5));
		} else {
			subscribe = ApiManager.getInstance().getCommentApi().praise("" + commentId, "" + ARTICLE_TYPE);
		}
		subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<String>>() {

			@Override
			public void onNext(BaseBean<String> result) {
				// Analytics records the like, tagged with type, only after the server reports
				// state 1. Both a non-1 state and a request error call onPraiseFailed with the
				// same position, so the view can revert that row.
				if (result.getState() == 1) {
					view.onPraiseSuccess(position);
					AnalyticsUtils.onCommentPraised(commentId, type);
				} else {
					view.onPraiseFailed(position);
				}
			}

			@Override
			public void onError(Throwable e) {
				view.onPraiseFailed(position);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * 取消点赞
	 *
	 * @param position
	 * @param commentId
	 * @param sourceType
	 * @param newsFeedId
	 */
	public void cancelPraise(final int position, long commentId, int sourceType, long newsFeedId) {
		// Uses the same endpoint choice as praiseComment, with -1 as the action for the video
		// endpoints and cancel_praise for the fallback. Success and failure reuse the praise
		// callbacks.
		Observable<BaseBean<String>> subscribe;
		if (sourceType == 8) {          // short video
			subscribe = ApiManager.getInstance().getCommentApi().praiseShortVideoComment(commentId, -1);
		} else if (sourceType == 9) {   // live video
			subscribe = ApiManager.getInstance().getCommentApi().praiseLiveVideoComment(commentId, -1);
		} else if (sourceType == NEWS_FEED_TYPE) {
			subscribe = ApiManager.getInstance().getCommentApi().praiseNewsFeedComment(ActivityBackHelper.praiseCommentUrl(newsFeedId),
					new ParamNewsFeedPraiseComment("" + commentId, 5));
		} else {
			subscribe = ApiManager.getInstance().getCommentApi().cancel_praise("" + commentId, "" + ARTICLE_TYPE);
		}
		subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<String>>() {

			@Override
			public void onNext(BaseBean<String> result) {
				if (result.getState() == 1) {
					view.onPraiseSuccess(position);
				} else {
					view.onPraiseFailed(position);
				}
			}

			@Override
			public void onError(Throwable e) {
				view.onPraiseFailed(position);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * 删除评论
	 *
	 * @param commentId
	 * @param position
	 * @param sourceType
	 * @param newsFeedId
	 */
	public void deleteComment(final long commentId, final Integer position, int sourceType, long newsFeedId) {
		// Short and live video deletes take a JSON body built by concatenation, so id 123 gives
		// {"id":123}. The news-feed delete also sends the news feed id.
		Observable<BaseBean<String>> subscribe = null;
		if (sourceType == 8) {          // short video
			subscribe = ApiManager.getInstance().getCommentApi().deleteShortVideoComment("{\"id\":" + commentId + "}");
		} else if (sourceType == 9) {   // live video
			subscribe = ApiManager.getInstance().getCommentApi().deleteLiveReview("{\"id\":" + commentId + "}");
		} else if (sourceType == NEWS_FEED_TYPE) {
			subscribe = ApiManager.getInstance().getCommentApi().deleteNewsFeedComment(ActivityBackHelper.deleteCommentUrl(),
					new ParamNewsFeedDeleteComment("" + commentId, 5, "" + newsFeedId));
		} else {
			subscribe = ApiManager.getInstance().getCommentApi().deleteReview(commentId);
		}
		subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<String>>() {

			@Override
			public void onNext(BaseBean<String> result) {
				// Only a state-1 result removes the comment from the view. Other states and errors
				// produce no view callback.
				if (result.getState() == 1) {
					view.onCommentDeleted(position, commentId);
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * 分页获取评论
	 *
	 * @param position
	 * @param commentId
	 * @param pageNum
	 * @param newsFeedId
	 * @param sourceType
	 */
	public void loadReviewList(final int position, long commentId, int pageNum, long newsFeedId, int sourceType) {
		// Declared as a raw Observable because the branches emit different response types, while
		// the observer below reads every emission as BaseBean<Comment>. The video and fallback
		// branches pass a fixed 2 as the second argument; the news-feed branch asks for 20 items
		// per page.
		Observable subscribe;
		if (sourceType == 8) {          // short video
			subscribe = ApiManager.getInstance().getCommentApi().getShortVideoReviewList(commentId, 2, pageNum, newsFeedId);
		} else if (sourceType == 9) {   // live video
			subscribe = ApiManager.getInstance().getCommentApi().getLiveReviewList("" + commentId, "" + 2, pageNum, newsFeedId);
		} else if (sourceType == NEWS_FEED_TYPE) {
			subscribe = ApiManager.getInstance().getCommentApi().newsFeedChildComment(ActivityBackHelper.childCommentUrl(),
					"" + commentId, pageNum,
					20)
					.subscribeOn(Schedulers.io())
					.onErrorReturn(new Function<Throwable, BaseBean<NewsFeedChildComment>>() {
						@Override
						public BaseBean<NewsFeedChildComment> apply(Throwable throwable) throws Exception {
							BaseBean<NewsFeedChildComment> result = new BaseBean<>();
							result.setState(0);
							return result;
						}
					})
					.flatMap(new Function<BaseBean<NewsFeedChildComment>, Observable<BaseBean<Comment>>>() {
						@Override
						public Observable<BaseBean<Comment>> apply(BaseBean<NewsFeedChildComment> response) throws Exception {
							BaseBean<Comment> newsComment = new BaseBean<>();
							newsComment.setState(response.getState());
							if (response.getState() == 1) {
								NewsFeedChildComment childComment = response.getResult();
								Comment comment = new Comment();
								// The record count adds the paged total of child comments to the
								// sizes of the hot and own lists in this response. For example,
								// total "30" with 2 hot and 1 own gives 33. A non-numeric total
								// makes Integer.valueOf throw inside flatMap, which ends in
								// onError.
								comment.setRecord_count((childComment.getChildComment() == null ? 0 : Integer.valueOf(childComment.getChildComment().getTotal())) +
										(childComment.getHotCommentList() == null ? 0 : childComment.getHotCommentList().size())
										+ (childComment.getMyCommentList() == null ? 0 : childComment.getMyCommentList().size()));

								// 获取所有的数据
								// 先添加自己的评论(这一页中)
								// 再是精彩评论(这一页中)
								// 最后再是其他评论
								List<NewsFeedComment.ListBean> totalData = new ArrayList<>();
								// Null lists are skipped. No de-duplication is done, so a comment
								// that appears in more than one list is added once per list.
								if (childComment.getMyCommentList() != null) {
									totalData.addAll(childComment.getMyCommentList());
								}

								if (childComment.getHotCommentList() != null) {
									totalData.addAll(childComment.getHotCommentList());
								}

								if (childComment.getChildComment() != null && childComment.getChildComment().getList() != null) {
									totalData.addAll(childComment.getChildComment().getList());
								}

								// Each item goes through the same converter AddCommentPresenter
								// uses, so rows from every source share the ReviewListBean shape.
								List<Comment.ReviewListBean> newData = new ArrayList<>();
								for (NewsFeedComment.ListBean listBean : totalData) {
									newData.add(NewsFeedComment.newsFeedCommentToNewsComment(listBean));
								}
								comment.setReview_list(newData);
								newsComment.setResult(comment);
							}
							return Observable.just(newsComment);
						}
					})
					.observeOn(AndroidSchedulers.mainThread());
		} else {
			subscribe = ApiManager.getInstance().getCommentApi().getReviewList("" + commentId, "" + 2, pageNum, newsFeedId);
		}

		// Lets the view mark the row at position as loading before the request is subscribed.
		view.onLoadStart(position);
		subscribeWithoutErrorToast(subscribe, new CallbackObserver<BaseBean<Comment>>() {

			@Override
			public void onNext(BaseBean<Comment> result) {
				if (result.getState() == 1) {
					view.onChildReviewsLoaded(position, result.getResult());
				} else {
					view.onChildReviewsLoadFailed(position);
				}
			}

			@Override
			public void onError(Throwable e) {
				view.onChildReviewsLoadFailed(position);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * share使用
	 *
	 * @param contentId
	 * @param type      IMAGE_TYPE = 2;  VIDEO_TYPE = 3;  LIVE = 9;
	 */
	public void loadShareInfo(long contentId, int type) {
		// One bean is shared by whichever callback runs. If state is 1 but the result is null, the
		// bean is still passed to the view with none of its fields set.
		final ShareRequestBean shareRequestBean = new ShareRequestBean();
		view.onRequestStart();
		// 图集 information_type  2 : IMAGE_TYPE
		if (type == 2) {
			subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getNewsGallery(contentId, type), new CallbackObserver<BaseBean<NewsGalleryBean>>() {
				@Override
				public void onNext(BaseBean<NewsGalleryBean> bean) {
					// A non-1 state calls neither onShareInfoLoaded nor onShareInfoLoadFailed, so
					// the view receives no end callback in that case.
					if (bean.getState() == 1) {
						NewsGalleryBean galleryBean = bean.getResult();
						if (galleryBean != null) {
							String imageUrl = null;
							// Only the first gallery image is used; a missing or empty image list
							// leaves the image URL null.
							if (galleryBean.getImages() != null && !galleryBean.getImages().isEmpty()) {
								imageUrl = galleryBean.getImages().get(0).getImage_url();
							}
							shareRequestBean.setTitle(galleryBean.getTitle());
							shareRequestBean.setText(galleryBean.getSummary());
							shareRequestBean.setImageUrl(imageUrl);
							shareRequestBean.setLink(galleryBean.getShare_link());
						}

						view.onShareInfoLoaded(shareRequestBean);
					}
				}

				@Override
				public void onError(Throwable e) {
					view.onShareInfoLoadFailed();
				}

				@Override
				public void onComplete() {

				}
			});
		} else if (type == 3) {  // 视频类型
			subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getVideoNewsDetail(contentId, type), new CallbackObserver<BaseBean<VideoDetail>>() {
				@Override
				public void onNext(BaseBean<VideoDetail> bean) {
					if (bean.getState() == 1) {
						VideoDetail detail = bean.getResult();
						if (detail != null) {
							String imageUrl = null;
							// The first thumbnail becomes the share image; no thumbnails leaves it
							// null.
							if (detail.getThumbs() != null && !detail.getThumbs().isEmpty()) {
								imageUrl = detail.getThumbs().get(0);
							}

							shareRequestBean.setTitle(detail.getTitle());
							shareRequestBean.setText(detail.getSummary());
							shareRequestBean.setImageUrl(imageUrl);
							shareRequestBean.setLink(detail.getShare_link());
						}

						view.onShareInfoLoaded(shareRequestBean);
					}

				}

				@Override
				public void onError(Throwable e) {
					view.onShareInfoLoadFailed();
				}

				@Override
				public void onComplete() {

				}
			});
		} else if (type == 9) { // 直播类型
			subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getVideoLiveDetail(contentId), new CallbackObserver<BaseBean<VideoLiveDetail>>() {
				@Override
				public void onNext(BaseBean<VideoLiveDetail> detailBean) {
					if (detailBean.getState() == 1) {
						VideoLiveDetail videoLiveDetail = detailBean.getResult();
						if (videoLiveDetail != null) {
							// A live item's cover image is used as the share image directly,
							// without a list check.
							String coverImg = videoLiveDetail.getCoverImg();
							shareRequestBean.setTitle(videoLiveDetail.getTitle());
							shareRequestBean.setText(videoLiveDetail.getSummary());
							shareRequestBean.setImageUrl(coverImg);
							shareRequestBean.setLink(videoLiveDetail.getShareLink());
						}

						view.onShareInfoLoaded(shareRequestBean);
					}

				}

				@Override
				public void onError(Throwable e) {
					view.onShareInfoLoadFailed();
				}

				@Override
				public void onComplete() {

				}
			});
		} else {  // 普通文章类型
			// Any type other than 2, 3 and 9 is treated as an article, and that type is passed on
			// to getNewsDetail.
			subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getNewsDetail(contentId, type), new CallbackObserver<BaseBean<NewsDetailBean>>() {

				@Override
				public void onNext(BaseBean<NewsDetailBean> bean) {
					if (bean.getState() == 1) {
						NewsDetailBean detailBean = bean.getResult();
						if (detailBean != null) {
							String image = null;
							if (detailBean.getThumbs() != null && !detailBean.getThumbs().isEmpty()) {
								// The first thumbnail is the share image, or null when there are
								// none.
								image = detailBean.getThumbs().get(0);
							}

							shareRequestBean.setTitle(detailBean.getTitle());
							shareRequestBean.setText(detailBean.getSummary());
							shareRequestBean.setImageUrl(image);
							shareRequestBean.setLink(detailBean.getShare_link());
						}

						view.onShareInfoLoaded(shareRequestBean);
					}
				}

				@Override
				public void onError(Throwable e) {
					view.onShareInfoLoadFailed();
				}

				@Override
				public void onComplete() {

				}
			});
		}
	}
}
