/*
 * Shows each order JSON object as one item_order row, in list order. Each bind reads fields by key
 * with fallbacks, converts cents to a yuan string, maps the status code to a label and colour, and
 * trims timestamps through formatTime. The list is never changed here.
 */
package com.albevex.hzgotz.login

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.hzgotz.R
import org.json.JSONObject

class OrderListAdapter(private val list: List<JSONObject>) :
    RecyclerView.Adapter<OrderListAdapter.VH>() {

    /**
     * Finds the five text views once per holder, so each bind only sets text.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderSn: TextView = view.findViewById(R.id.tv_order_sn)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
        val tvStatus: TextView = view.findViewById(R.id.tv_status)
        val tvCreatedAt: TextView = view.findViewById(R.id.tv_created_at)
        val tvPaidAt: TextView = view.findViewById(R.id.tv_paid_at)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return VH(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[position]

        holder.tvOrderSn.text = item.optString("OrderSN", "-")

        // 金额：分转元
        val amount = item.optLong("Amount", 0)
        // Integer cents are divided by 100.0 and shown with two decimals, so 1999 becomes ¥19.99;
        // a missing key gives ¥0.00.
        holder.tvAmount.text = "¥%.2f".format(amount / 100.0)

        // 状态码映射为中文文案和颜色
        val status = item.optString("Status", "")
        // An unknown code is shown as received, in grey; an absent status gives empty text.
        val (statusText, statusColor) = when (status) {
            "success", "paid" -> "支付成功" to Color.parseColor("#22C55E")
            "pending" -> "支付中" to Color.parseColor("#FACC15")
            "failed", "closed" -> "支付失败" to Color.parseColor("#EF4444")
            else -> status to Color.parseColor("#9CA3AF")
        }
        holder.tvStatus.text = statusText
        holder.tvStatus.setTextColor(statusColor)

        // 创建时间
        holder.tvCreatedAt.text = formatTime(item.optString("CreatedAt", ""))

        // 支付时间
        val paidAt = item.optString("PaidAt", "")
        // A literal "null" string counts as missing and shows a dash.
        holder.tvPaidAt.text = if (paidAt.isNotEmpty() && paidAt != "null") formatTime(paidAt) else "-"
    }

    /**
     * Turns every T into a space and keeps the first 19 characters. Shorter input, including an
     * empty string, makes substring throw, and the original text is returned.
     */
    private fun formatTime(iso: String): String {
        return try {
            // "yyyy-MM-ddTHH:mm:ss..." → "yyyy-MM-dd HH:mm:ss"
            iso.replace("T", " ").substring(0, 19)
        } catch (_: Exception) {
            iso
        }
    }
}
