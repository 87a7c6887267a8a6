package com.lanvivik.appclicklas.view.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ApprovalsScrollListener(layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private var currentPage = 0 // The current offset index of data you have loaded
    private var previousTotalItemCount = 0 // The total number of items in the dataset after the last load
    private val startingPageIndex = 0 // Sets the starting page index
    private var visibleThreshold = 5 // The minimum amount of items to have below your current scroll position before loading more.
    private var loading = true // True if we are still waiting for the last set of data to load.
    internal var mLayoutManager: RecyclerView.LayoutManager

    init {
        mLayoutManager = layoutManager
    }

    /**
     * Returns the largest position in the array, or 0 when it is empty. Example: [3, 9, 7] gives
     * 9.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        var i = 0
        val length: Int = lastVisibleItemPositions.size
        while (i < length) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions.get(i)
            } else if (lastVisibleItemPositions.get(i) > maxSize) {
                maxSize = lastVisibleItemPositions.get(i)
            }
            i++
        }
        return maxSize
    }
    

    // Called when the scroll changes. 将发生滑动的时候
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = mLayoutManager.itemCount
        // Only LinearLayoutManager (or a subclass) works here; any other manager fails this cast.
        val lastVisibleItemPosition: Int = (mLayoutManager as LinearLayoutManager)
            .findLastVisibleItemPosition()

        // If the total item count has decreased, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            // An emptied list re-arms loading so the next non-empty count is taken as a finished
            // load, not a threshold trigger.
            if (totalItemCount == 0) {
                loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage += 1
            onLoadMore(currentPage, totalItemCount, view)
            // Stays true until the item count grows, so onLoadMore fires at most once per page
            // even across repeated scroll events.
            loading = true
        }
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
    /**
     * Call when the adapter's data is replaced so paging restarts from the first page.
     */
    fun resetState() {
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }
}
