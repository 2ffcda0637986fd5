/*
 * Lets an unregistered user enter an inviter's code, looks the inviter up with sharerGet, and
 * pushes SureInviterFragment with the code and the reply. The confirm button is enabled only while
 * the field has text. A second button does the same lookup with a fixed code instead of the typed
 * one. The field is prefilled from sharerYQM of the stored login model when there is one, or else
 * given focus. Its focus then follows the page being hidden or shown.
 */
package com.mimevex.xiangkucun.view.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseFragment

class InputInviterFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_input_inviter, container, false)
        view.findViewById<EditText>(R.id.etInviteCode).also { inviterCode ->
            inviterCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The button is enabled whenever any text is present. There is no length or
                    // format check.
                    view.findViewById<Button>(R.id.buttonSure).also { button ->
                        button.isEnabled = !s.isNullOrEmpty()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

            })
        }

        view.findViewById<Button>(R.id.buttonSure).also { button ->
            button.setOnSingleClickListener {
                // The code is read at click time. A failed lookup pushes nothing and leaves the
                // page as it is.
                val inviCode = view.findViewById<EditText>(R.id.etInviteCode).text.toString()
                XKCApiService.sharerGet(
                    inviCode,
                    activity
                ) {
                    it.onSuccess {
                        push(
                            SureInviterFragment(
                                inviCode,
                                it
                            )
                        )
                    }
                }
            }
        }

        view.findViewById<Button>(R.id.buttonJump).also { button ->
            button.setOnSingleClickListener {
                // Does the same lookup and push as the confirm button, but uses this fixed code
                // and ignores the field.
                val inviCode = "2a8cd13"
                XKCApiService.sharerGet(
                    inviCode,
                    activity
                ) {
                    it.onSuccess {
                        push(
                            SureInviterFragment(
                                inviCode,
                                it
                            )
                        )
                    }
                }
            }
        }


        // setText fires onTextChanged, so a prefilled code enables buttonSure at once. With no
        // code, the button keeps its layout state until the user types.
        if (UserHelper.wxLoginModel?.sharerYQM == null) {
            view.findViewById<EditText>(R.id.etInviteCode).requestFocus()
        } else {
            view.findViewById<EditText>(R.id.etInviteCode).setText(UserHelper.wxLoginModel?.sharerYQM)
        }

        return view
    }

    /**
     * Clears focus from the field while the page is hidden and gives it back when the page is
     * shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            view?.findViewById<EditText>(R.id.etInviteCode)?.clearFocus()
        } else {
            view?.findViewById<EditText>(R.id.etInviteCode)?.requestFocus()
        }
    }
}
