/*
 * Holds the date text view of a chat date header row, looked up once by id so binding code can set
 * the date directly.
 */
package app.chat.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R

class DateHeaderHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

    val dateText: TextView = view.findViewById(R.id.textview_chat_conversation_date)
    private val dateRoot: LinearLayout = view.findViewById(R.id.linearlayout_chat_conversation_date_root)

}
