/*
 * Shows one question with its HTML answer. newInstance stores the model under QA_PARAM and starts
 * the activity, and onCreate reads it back to fill tvQuestion and the WebView.
 */
package com.mimevex.xiangkucun.view.shangxueyuan

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.SchoolQuestionModel
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import kotlinx.android.synthetic.main.activity_q_a.*

class QAActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_q_a)
        title = "问题"
        val param = intent.getSerializableExtra(QA_PARAM)
        // If the extra is absent or of another type, paramModel is null and both views stay empty.
        val paramModel = if (param is SchoolQuestionModel) param else null
        paramModel?.apply {
            tvQuestion.text = question
            webView.loadDataWithBaseURL(
                    null,
                    answer.replace("<img", "<img style=\"max-width:100%;height:auto\""),
                    "text/html",
                    "UTF-8",
                    null)
        }
    }

    companion object {
        private const val QA_PARAM = "QA_PARAM"

        fun newInstance(context: Context, question: SchoolQuestionModel) {
            val intent = Intent(context, QAActivity::class.java)
            intent.putExtra(QA_PARAM, question)
            context.startActivity(intent)
        }
    }
}
