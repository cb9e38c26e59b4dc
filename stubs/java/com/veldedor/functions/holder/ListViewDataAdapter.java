/* Stand-in for the com.veldedor ListViewDataAdapter (not served by any registry): a BaseAdapter
 * over a list whose rows are drawn by instances of a ViewHolderBase class. */
package com.veldedor.functions.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ListViewDataAdapter<T> extends BaseAdapter {

    private final List<T> dataList = new ArrayList<T>();
    private Object enclosingInstance;
    private Class<? extends ViewHolderBase<T>> holderClass;

    /**
     * Sets the class that draws the rows. enclosingInstance is passed to the constructor when the
     * class is an inner class of it; otherwise the no-argument constructor is used.
     */
    public void setViewHolderClass(Object enclosingInstance, Class<? extends ViewHolderBase<T>> holderClass) {
        this.enclosingInstance = enclosingInstance;
        this.holderClass = holderClass;
    }

    /** Adds the item at the end and redraws. */
    public void append(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    /** Removes the item at position and redraws. */
    public void remove(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /** Removes every item and redraws. */
    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        if (convertView == null) {
            holder = createHolder();
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }

    private ViewHolderBase<T> createHolder() {
        if (holderClass == null) {
            throw new IllegalStateException("setViewHolderClass was not called");
        }
        try {
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && enclosingInstance != null && types[0].isInstance(enclosingInstance)) {
                    constructor.setAccessible(true);
                    return holderClass.cast(constructor.newInstance(enclosingInstance));
                }
            }
            Constructor<? extends ViewHolderBase<T>> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }
}
