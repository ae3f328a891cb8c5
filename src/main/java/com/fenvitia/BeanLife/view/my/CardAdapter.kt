/*
 * Gives a RecyclerView one card view per string in the list and reports taps to an optional
 * listener as adapter positions.
 */
package com.fenvitia.BeanLife.view.my

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLife.R

/**
 * The strip of cards in the older personal centre: one card per item, a tap reports its position.
 */
class CardAdapter(private val list: List<String>) : RecyclerView.Adapter<CardAdapter.CardHolder>() {

    interface OnCardClickListener {
        fun onCardClick(position: Int)
    }

    private var listener: OnCardClickListener? = null

    fun setOnCardClickListener(listener: OnCardClickListener) {
        this.listener = listener
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        return CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_card, parent, false))
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        // adapterPosition is read at click time rather than captured at bind, so the reported
        // index follows later inserts or removals; taps before a listener is set are ignored.
        holder.itemView.setOnClickListener { listener?.onCardClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size
}
