/*
 * Shows the document browser: a search entry, a horizontal row of document types and a two-column
 * grid of documents. Tapping a type refills the grid. Position 0 loads ColorPalette.getDocs(), and
 * any other position loads DocDatabase.listByType with that type's id. Tapping a document opens
 * DocDetailsActivity with that item. All wiring is done in initData through requireView, so it
 * must run after the fragment's view exists.
 */
package com.evvitia.printing.paper.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evvitia.printing.paper.R
import com.evvitia.printing.paper.ViewIds
import com.evvitia.printing.paper.activity.DocDetailsActivity
import com.evvitia.printing.paper.activity.DocSearchActivity
import com.evvitia.printing.paper.adapter.DocAdapter
import com.evvitia.printing.paper.adapter.DocTypeAdapter
import com.evvitia.printing.paper.base.BaseFragment
import com.evvitia.printing.paper.util.ColorPalette
import com.evvitia.printing.paper.util.DocDatabase
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import org.jetbrains.anko.startActivity

class DocListFragment :  BaseFragment(){

    override fun getLayoutId(): Int = R.layout.fragment_doc



    override fun initData() {
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.tv_search).setOnClickListener { requireActivity().startActivity<DocSearchActivity>() }

        //文档列表
        val docAdapter = DocAdapter()
        docAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // docAdapter.getItem(position) is used instead of the adapter parameter, so the
                // item comes from the current grid list.
                DocDetailsActivity.start(context, docAdapter.getItem(position))
            }
        })
        val mRecyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_doc)
        mRecyclerView.layoutManager = GridLayoutManager(context,2)
        // In this file the grid is given data only by the type click handler below.
        mRecyclerView.adapter = docAdapter


        //文档类型
        val docTypeAdapter = DocTypeAdapter()
        docTypeAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The grid is reloaded only when selectPosition returns true.
                if(docTypeAdapter.selectPosition(position)){
                    // Position 0 does not scroll back to the top; the other types do.
                    if(position==0){
                        docAdapter.setList(ColorPalette.getDocs())
                    }else{
                        val list = DocDatabase.listByType(docTypeAdapter.getItem(position).typeId)
                        docAdapter.setList(list)
                        // Resets the scroll so the new type's list starts from its first document.
                        requireView().findViewById<RecyclerView>(ViewIds.recycler_doc).scrollToPosition(0)
                    }
                }
            }
        })
        val mRecyclerTypeView = requireView().findViewById<RecyclerView>(ViewIds.recycler_doc_type)
        mRecyclerTypeView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        //屏蔽动画
        (mRecyclerTypeView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerTypeView.adapter = docTypeAdapter
    }
}
