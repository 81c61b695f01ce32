package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.QuizAdapter
import com.ralsaro.mebox_ebox.adapter.CeditorAdapter
import com.ralsaro.mebox_ebox.adapter.DbmsCEditorAdapter
import com.ralsaro.mebox_ebox.adapter.DescriptivePageAdapter
import com.ralsaro.mebox_ebox.adapter.ElogicaAdapter
import com.ralsaro.mebox_ebox.adapter.FeedbackPageAdapter
import com.ralsaro.mebox_ebox.adapter.MediaQuizAdapter
import com.ralsaro.mebox_ebox.adapter.Type1Adapter
import com.ralsaro.mebox_ebox.adapter.Type2Adapter
import com.ralsaro.mebox_ebox.adapter.Type3Adapter
import com.ralsaro.mebox_ebox.adapter.Type4Adapter
import com.ralsaro.mebox_ebox.adapter.Type5Adapter
import com.ralsaro.mebox_ebox.dataobject.QuizQuestion
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.dataobject.VariableStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import java.io.File
import java.io.IOException

import org.apache.commons.io.FileUtils

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener,
		Animation.AnimationListener {
	lateinit var layout: RelativeLayout
	lateinit var currentPage: TextView
	lateinit var markForReview: ImageView
	lateinit var dataList: ListView
	lateinit var pageCount: TextView
	var dummy: TextView? = null
	var mViewPager: ViewPager? = null
	var feedbackAdapterSupport: FeedbackPageAdapter? = null
	var elogicaAdapter: ElogicaAdapter? = null
	var ceditorAdapterSupport: CeditorAdapter? = null
	var dbmsCEditorAdapter: DbmsCEditorAdapter? = null
	var mediaQuizAdapter: MediaQuizAdapter? = null
	var pageAdapter: DescriptivePageAdapter? = null
	var mType1Adapter: Type1Adapter? = null
	var mType2Adapter: Type2Adapter? = null
	var mType3Adapter: Type3Adapter? = null
	var mType4Adapter: Type4Adapter? = null
	var mType5Adapter: Type5Adapter? = null
	var save: Button? = null
	var dynamicPageCount = 0
	var index = 0
	var adapter: QuizAdapter? = null
	var primaryColor = 0

	// Updates the page counter and installs the adapter that matches the current component type.
	fun execute() {
		getPageCount()
		// Result display settings are copied only when a quiz is present. Otherwise the previous
		// values stay.
		if (Store.getInstance().secretCodeResponse.getQuiz() != null) {
			VariableStore.getInstance().isShowScoresInResult = Store.getInstance().secretCodeResponse.getQuiz().isShowScoresInResult
			VariableStore.getInstance().isShowDetailsInResult = Store.getInstance().secretCodeResponse.getQuiz().isShowDetailsInResult
		}
		if (Store.getInstance().secretCodeResponse.checkPointExist) {
			// With a checkpoint, the number counts from the checkpoint's first step:
			// currentPageNumber 12 with firststep 10 shows "3".
			currentPage.text = (Store.getInstance().currentPageNumber.toInt() - Store.getInstance().secretCodeResponse.firststep.toInt() + 1).toString()
			pageCount.text = "/" + dynamicPageCount.toString()
		} else {
			currentPage.text = (Store.getInstance().currentPageNumber.toInt() + index).toString()
			pageCount.text = "/" + dynamicPageCount.toString()
		}
		disableButton()
		if (Store.getInstance().secretCodeResponse.componentType == "scodhvestComponent") {
			// A view can have only one parent, and addView throws if it already has one. So the
			// pager replaces the list only while it is detached.
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			val type = Store.getInstance().secretCodeResponse.scodhvestComponent.type
			when (type) {
				// These types share one Type1Adapter, built once per activity and then reused on
				// later calls.
				1, 9, 6, 2, 8 -> {
					if (mType1Adapter == null) {
						if (Store.getInstance().type1Fragmentsupport != null) mType1Adapter = Type1Adapter(Store.getInstance().type1Fragmentsupport) else mType1Adapter = Type1Adapter(supportFragmentManager)
					}
					Store.getInstance().viewPager.adapter = mType1Adapter
				}
				5 -> {
					mType2Adapter = Type2Adapter(Store.getInstance().type2Fragmentsupport)
					Store.getInstance().viewPager.adapter = mType2Adapter
				}
				3, 4, 10, 11 -> {
					if (type == 3 || type == 4) {
						// The first time through, if no manager is stored yet, the activity's
						// manager is put into the Store so later calls build on the same one.
						if (mType5Adapter == null) {
							if (Store.getInstance().type5Fragmentsupport != null) {
								mType5Adapter = Type5Adapter(Store.getInstance().type5Fragmentsupport)
							} else {
								Store.getInstance().type5Fragmentsupport = supportFragmentManager
								mType5Adapter = Type5Adapter(Store.getInstance().type5Fragmentsupport)
							}
						} else {
							println("mtype5Adapter is not null")
							mType5Adapter = Type5Adapter(Store.getInstance().type5Fragmentsupport)
						}
						Store.getInstance().viewPager.adapter = mType5Adapter
						println("Type 3 -- elseee adapter")
					} else {
						mType3Adapter = Type3Adapter(Store.getInstance().type3Fragmentsupport)
						Store.getInstance().viewPager.adapter = mType3Adapter
					}
				}
				12 -> {
					println("Type 12")
					mType4Adapter = Type4Adapter(Store.getInstance().type4Fragmentsupport)
					Store.getInstance().viewPager.adapter = mType4Adapter
				}
				15 -> {
					// Only CCC1 to CCC5 are routed. Any other subType leaves the pager's current
					// adapter in place.
					val subType = Store.getInstance().secretCodeResponse.scodhvestComponent.subType
					if (subType == "CCC4" || subType == "CCC5") {
						mType3Adapter = Type3Adapter(Store.getInstance().type3Fragmentsupport)
						Store.getInstance().viewPager.adapter = mType3Adapter
					} else {
						if (subType == "CCC1" || subType == "CCC2" || subType == "CCC3") {
							println("Type 1")
							mType1Adapter = Type1Adapter(Store.getInstance().type1Fragmentsupport)
							Store.getInstance().viewPager.adapter = mType1Adapter
						}
					}
				}
				// Type 0 cannot be attempted here, so a notice dialog is shown and the pager is
				// replaced by placeholder text.
				0 -> {
					println("Type is --->$type")
					val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
					builder.setMessage("This problem is currently unavailable for mobile application")
					builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
					val dialog = builder.create()
					val lp = WindowManager.LayoutParams()
					// Start from the dialog's own window attributes so only the width and height
					// set below change.
					lp.copyFrom(dialog.window!!.attributes)
					val displayMetrics = DisplayMetrics()
					windowManager.defaultDisplay.getMetrics(displayMetrics)
					if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
						// Integer division runs before the multiply, so the width is rounded down
						// to whole hundreds of pixels first. In landscape, 2340 px gives 23 * 60 =
						// 1380 px. In portrait, 1080 px gives 10 * 95 = 950 px.
						lp.width = displayMetrics.widthPixels / 100 * 60
					} else lp.width = displayMetrics.widthPixels / 100 * 95
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT
					dialog.window!!.attributes = lp
					dialog.show()
					// AlertDialog creates its buttons only in show(), so the colour is applied
					// after the dialog is shown.
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
					val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					// dummy must already be set before a type 0 component arrives, or this throws.
					dummy!!.text = "Navigate through the session to continue your attempt"
					dummy!!.gravity = Gravity.CENTER
					dummy!!.textSize = 16f
					dummy!!.setTextColor(resources.getColor(R.color.greyTextColor))
					layout.removeView(Store.getInstance().viewPager)
					layout.addView(dummy)
				}
				13, 14 -> {
					// ceditorOpenedFiles is a one-shot flag. When it is set, the editor program is
					// kept and the flag is cleared. Otherwise the program and process are reset.
					if (Store.getInstance().ceditorOpenedFiles) {
						Store.getInstance().ceditorOpenedFiles = false
					} else {
						Store.getInstance().ceditorEditorProgram = ""
						Store.getInstance().ceditorEditorProcess = null
					}
					ceditorAdapterSupport = CeditorAdapter(supportFragmentManager)
					Store.getInstance().viewPager.adapter = ceditorAdapterSupport
				}
			}
		} else if (Store.getInstance().secretCodeResponse.componentType == "questionnaireComponent") {
			if (feedbackAdapterSupport == null) {
				if (Store.getInstance().feedbackAdapterSupport != null) feedbackAdapterSupport = FeedbackPageAdapter(Store.getInstance().pageAdaptersupport) else feedbackAdapterSupport = FeedbackPageAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			// The local pager is configured only if mViewPager was assigned earlier, for example
			// by the list branch below. Otherwise the adapter goes to the shared pager.
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				mViewPager!!.setBackgroundColor(primaryColor)
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = feedbackAdapterSupport
			} else Store.getInstance().viewPager.adapter = feedbackAdapterSupport
		} else if (Store.getInstance().secretCodeResponse.componentType == "digitalComponent") {
			if (save != null) save!!.setTextColor(resources.getColor(R.color.lightGreyBgColor))
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			}
			// Whatever happened above, the shared pager always ends with a fresh ElogicaAdapter.
			elogicaAdapter = ElogicaAdapter(Store.getInstance().elogicaFragmentsupport)
			Store.getInstance().viewPager.adapter = elogicaAdapter
		} else if (Store.getInstance().secretCodeResponse.componentType == "projectComponent") {
			UIStore.getInstance().attemptPageSave.visibility = View.INVISIBLE
			// Reopened files keep the editor folder and only remove the zip. A fresh start wipes
			// the folder, recreates it empty, then removes the zip.
			if (Store.getInstance().ceditorOpenedFiles) {
				val f = File("/storage/emulated/0/first.zip")
				if (f.exists()) f.delete()
				Store.getInstance().ceditorOpenedFiles = false
			} else {
				val pathh = File("/storage/emulated/0/" + resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/")
				if (!pathh.exists()) {
					println("FileFolderPath-->" + pathh.path)
					pathh.mkdirs()
				} else {
					try {
						// If deleteDirectory throws, mkdirs is skipped and the error is only
						// printed.
						FileUtils.deleteDirectory(pathh)
						pathh.mkdirs()
					} catch (e: IOException) {
						e.printStackTrace()
					}
				}
				val f = File("/storage/emulated/0/first.zip")
				if (f.exists()) f.delete()
			}
			if (ceditorAdapterSupport == null) {
				if (Store.getInstance().ceditorFragmentSupport != null) ceditorAdapterSupport = CeditorAdapter(Store.getInstance().pageAdaptersupport) else ceditorAdapterSupport = CeditorAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = ceditorAdapterSupport
			}
			// The shared pager always ends with a new adapter on ceditorFragmentSupport, replacing
			// any adapter chosen above.
			ceditorAdapterSupport = CeditorAdapter(Store.getInstance().ceditorFragmentSupport)
			Store.getInstance().viewPager.adapter = ceditorAdapterSupport
			// ViewPager keeps up to 3 pages on each side of the current one alive instead of
			// recreating them.
			Store.getInstance().viewPager.offscreenPageLimit = 3
		} else if (Store.getInstance().secretCodeResponse.componentType == "dbmsComponent") {
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			}
			dbmsCEditorAdapter = DbmsCEditorAdapter(Store.getInstance().dbmsSupportFragment)
			Store.getInstance().viewPager.adapter = dbmsCEditorAdapter
		} else if (Store.getInstance().secretCodeResponse.componentType == "contestComponent") {
			// Unlike the other editor cases, the contest reset also clears the selected language
			// and its id.
			if (Store.getInstance().ceditorOpenedFiles) Store.getInstance().ceditorOpenedFiles = false else {
				Store.getInstance().ceditorEditorProgram = ""
				Store.getInstance().ceditorEditorProcess = null
				Store.getInstance().ceditorSelectedlanguage = ""
				Store.getInstance().ceditorSelectedLangId = ""
			}
			if (ceditorAdapterSupport == null) {
				if (Store.getInstance().ceditorFragmentSupport != null) ceditorAdapterSupport = CeditorAdapter(Store.getInstance().pageAdaptersupport) else ceditorAdapterSupport = CeditorAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
				// Here the offscreen limit is set only when the pager was just reattached.
				Store.getInstance().viewPager.offscreenPageLimit = 3
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = ceditorAdapterSupport
			}
			ceditorAdapterSupport = CeditorAdapter(Store.getInstance().ceditorFragmentSupport)
			Store.getInstance().viewPager.adapter = ceditorAdapterSupport
		} else if (Store.getInstance().secretCodeResponse.componentType == "writingComponent") {
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			}
		} else if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().questionList != null && Store.getInstance().secretCodeResponse.getQuiz().questionList.size > 0 && Store.getInstance().secretCodeResponse.getQuiz().questionTypeList.get(0) == "DQ") {
			if (pageAdapter == null) {
				if (Store.getInstance().pageAdaptersupport != null) pageAdapter = DescriptivePageAdapter(Store.getInstance().pageAdaptersupport) else pageAdapter = DescriptivePageAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			} else Store.getInstance().viewPager.adapter = pageAdapter
		} else if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().questionList != null && Store.getInstance().secretCodeResponse.getQuiz().questionList.size > 0 && Store.getInstance().secretCodeResponse.getQuiz().questionTypeList.get(0) == "LA") {
			// Only long-answer quizzes whose first question allows media answers get an adapter.
			// Otherwise the pager keeps what it had.
			if (Store.getInstance().secretCodeResponse.getQuiz().questionList[0] != null && (Store.getInstance().secretCodeResponse.getQuiz().questionList[0] as QuizQuestion).allowMediaAnswer != null && (Store.getInstance().secretCodeResponse.getQuiz().questionList[0] as QuizQuestion).allowMediaAnswer) {
				if (mediaQuizAdapter == null) {
					if (Store.getInstance().pageAdaptersupport != null) mediaQuizAdapter = MediaQuizAdapter(Store.getInstance().mediaQuizAdapterSupport) else mediaQuizAdapter = MediaQuizAdapter(supportFragmentManager)
				}
				if (Store.getInstance().viewPager.parent == null) {
					Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
					Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
				}
				if (mViewPager != null) {
					mViewPager = findViewById<View>(R.id.pager) as ViewPager
					val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
					titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
					titleStrip.setTextColor(Color.WHITE)
					mViewPager!!.adapter = mediaQuizAdapter
				} else Store.getInstance().viewPager.adapter = mediaQuizAdapter
			}
		} else {
			// The fallback is a list-based quiz rather than a pager.
			adapter = QuizAdapter(Store.getInstance().quizcontext, Store.getInstance().layoutResourceId,
					Store.getInstance().questionList)
			if (adapter != null) {
				// If the pager is attached, it is detached and the quizpage layout is reloaded.
				// The new list is then put into the pager's old parent. That parent is stored so
				// later calls can swap the pager back in.
				if (Store.getInstance().viewPager != null && Store.getInstance().viewPager.parent != null) {
					mViewPager = Store.getInstance().viewPager
					val rLayout = mViewPager!!.parent as RelativeLayout
					rLayout.removeView(mViewPager)
					setContentView(R.layout.quizpage)
					dataList = findViewById<View>(R.id.list) as ListView
					Store.getInstance().listView = dataList
					rLayout.addView(Store.getInstance().listView)
					Store.getInstance().relativeLayout = rLayout
				}
				if (Store.getInstance().listView != null) Store.getInstance().listView.adapter = adapter
				// The first question's review mark tints the icon. Nothing here clears the tint
				// when the mark is absent.
				if (Store.getInstance().questionList != null && Store.getInstance().questionList.size > 0 && Store.getInstance().questionList[0] != null && Store.getInstance().questionList[0].reviewMark != null && Store.getInstance().questionList[0].reviewMark) {
					markForReview.setColorFilter(ContextCompat.getColor(this, R.color.activeColor), PorterDuff.Mode.SRC_IN)
				}
			}
		}
	}
}
