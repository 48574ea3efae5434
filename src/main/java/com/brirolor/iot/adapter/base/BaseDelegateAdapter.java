/*
 * Base for vlayout sub-adapters that keeps a list of items, a layout helper, a context and a
 * presenter, and turns raw item-view clicks into position-based callbacks. onCreateViewHolder asks
 * the subclass for a holder, tags the item view with that holder and attaches two wrapper
 * listeners built once in the constructor. On a click, the wrapper reads the holder from the tag,
 * maps its adapter position through the parent DelegateAdapter, and forwards it to whichever item
 * listener is set at that time. The data methods change mData and then send the matching
 * RecyclerView notification, so callers should change data only through them to keep the view in
 * step.
 */
package com.brirolor.iot.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.brirolor.iot.R;
import com.brirolor.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDelegateAdapter<T>
        extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null after construction; subclasses read it directly in onBindViewHolder.
     */
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Created once in initListener and shared by every item view; it looks up onItemClickListener
     * on each click, so that listener can be set or changed after holders exist.
     */
    private OnClickListener onClickListener;//保留引用
    private OnItemLongClickListener onItemLongClickListener;
    private OnLongClickListener onLongClickListener;//保留引用
    protected Context mContext;
    protected DelegateAdapter mDelegateAdapter;
    /**
     * Kept as the raw type; subclasses cast it to the presenter they expect.
     */
    protected MvpBasePresenter mPresenter;
    protected LayoutHelper mLayoutHelper;

    public BaseDelegateAdapter(Context context,
                               DelegateAdapter delegateAdapter,
                               LayoutHelper mLayoutHelper,
                               MvpBasePresenter presenter) {
        this.mContext = context;
        this.mDelegateAdapter = delegateAdapter;
        this.mPresenter = presenter;
        this.mLayoutHelper = mLayoutHelper;
        mData = new ArrayList<>();
        // Has to run here so the wrappers exist before the first onCreateViewHolder attaches them
        // to item views.
        initListener();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        if (holder != null) {
            // The holder is kept under this tag key so the shared wrapper listeners can tell from
            // the clicked view which holder, and so which position, was hit.
            holder.itemView.setTag(R.id.recyclerview_item_click, holder);
            //设置监听
            holder.itemView.setOnLongClickListener(onLongClickListener);
            holder.itemView.setOnClickListener(onClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // An empty list and a null list both report 0 rows.
        return (this.mData!=null&&!this.mData.isEmpty())?this.mData.size():0;
    }

    /**
     * Builds the two wrappers that forward positions to the settable item listeners; without a
     * listener set, a click does nothing.
     */
    private void initListener() {
        //添加点击事件
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, id);
                }
            }
        };
        onLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, long id) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongClick(position, id);
                    // Returning true consumes the long press; false lets the system treat it as
                    // unhandled.
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 获取数据集
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 获取数据集数量
     */
    public int getCount() {
        return mData.size();
    }


    /**
     * 添加数据集
     */
    public final void addDatas(List<T> datas) {
        if (datas != null) {
            mData.addAll(datas);
            // The new block starts where the old list ended: with 3 items and 2 added, size is 5,
            // so items 3 and 4 are reported.
            notifyItemRangeInserted(mData.size() - datas.size(), datas.size());
        }
    }

    /**
     * 添加项
     */
    public final void addItem(T data) {
        if (data != null) {
            mData.add(data);
            // The appended item is the last one: with 3 items and 1 added, item 3 is reported.
            notifyItemInserted(mData.size() - 1);
        }
    }

    /**
     * 添加项
     */
    public final void addItem(int position, T data) {
        if (data != null) {
            // Position must be between 0 and the current size, or List.add throws before any
            // notification is sent.
            mData.add(position, data);
            notifyItemInserted(position);
        }
    }

    /**
     * 替换项
     */
    public void replaceItem(int position, T data) {
        if (data != null) {
            mData.set(position, data);
            notifyItemChanged(position);
        }

    }

    /**
     * 更新项
     */
    public void updateItem(int position) {
        // Only the upper bound is checked; a negative position reaches the notification as is.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    /**
     * 移除项
     */
    public final void removeItem(T data) {
        // Matching uses equals, and only the first equal item is removed, at the index found just
        // before removal.
        if (mData.contains(data)) {
            int position = mData.indexOf(data);
            mData.remove(data);
            notifyItemRemoved(position);
        }
    }

    /**
     * 移除项
     */
    public final void removeItem(int position) {
        // Calls the index overload of List.remove, because position is a primitive int.
        if (getItemCount() > position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 设置数据集
     */
    public final void setDatas(List<T> datas) {
        if (datas != null) {
            // A null list leaves the data untouched; otherwise the full reset notification is
            // followed by a range insert for the new items.
            clear();
            addDatas(datas);
        }
    }

    /**
     * 设置项
     */
    public final void setData(T data) {
        if (data != null) {
            clear();
            addItem(data);
        }
    }

    /**
     * 清空数据
     */
    public final void clear() {
        // Sends a full data-set change rather than a range removal.
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取项
     */
    public final T getItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Each subclass inflates its own row here; a null return skips tagging and listener setup.
     */
    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    /**
     * Abstract so initListener can supply the position-based onClick while this class handles
     * reading the holder back from the view tag.
     */
    public abstract class OnClickListener implements View.OnClickListener {
        public abstract void onClick(int position, long id);

        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag(R.id.recyclerview_item_click);
            // findOffsetPosition turns the holder's position in the combined DelegateAdapter into
            // an index within this sub-adapter.
            onClick(mDelegateAdapter.findOffsetPosition(holder.getAdapterPosition())
                    , holder.getItemId());
        }
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, long id);
    }

    public abstract class OnLongClickListener implements View.OnLongClickListener {



        public abstract boolean onLongClick(int position, long id);

        @Override
        public boolean onLongClick(View view) {
            // The holder comes from the tag set in onCreateViewHolder, the same way as for plain
            // clicks.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag(R.id.recyclerview_item_click);
            return onLongClick(mDelegateAdapter.findOffsetPosition(holder.getAdapterPosition())
                    , holder.getItemId());
        }
    }
}
