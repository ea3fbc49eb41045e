#!/usr/bin/env python3
"""Writes the data-binding classes (<Name>Binding.java and <Name>BindingImpl.java) for the binding
layouts in src/main/res/layout, in the form of the given ones, as the data-binding compiler would.
A class that already exists is never overwritten. usage: gen_bindings.py [layout_name ...]"""
import os, re, sys
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(BASE, 'src/main/java/com/albevex/hzgotz')
OUT = os.path.join(JAVA, 'databinding')
RES = os.path.join(BASE, 'src/main/res/layout')
A = '{http://schemas.android.com/apk/res/android}'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}


def layouts():
    text = open(os.path.join(JAVA, 'DataBinderMapperImpl.java')).read()
    return re.findall(r'INTERNAL_LAYOUT_ID_LOOKUP\.put\(R\.layout\.(\w+),', text)


def class_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_'))


def field_name(view_id):
    parts = view_id.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def view_type(tag):
    return tag if '.' in tag else VIEW_PKG.get(tag, 'android.widget') + '.' + tag


def views(layout):
    root = ET.parse(os.path.join(RES, layout + '.xml')).getroot()
    assert root.get(A + 'tag') == 'layout/%s_0' % layout, layout + ': root tag'
    found = []
    for el in root.iter():
        vid = el.get(A + 'id')
        if vid and el is not root:
            found.append((vid.split('/')[-1], view_type(el.tag)))
    root_id = root.get(A + 'id')
    return view_type(root.tag), (root_id.split('/')[-1] if root_id else None), found


def write_base(layout, name, root_type, root_id, found):
    fields = sorted([(field_name(i), t) for i, t in found] + ([(field_name(root_id), root_type)] if root_id else []))
    imports = sorted({t for _, t in fields})
    decl = ''.join('  @NonNull\n  public final %s %s;\n\n' % (t.split('.')[-1], f) for f, t in fields)
    params = ''.join(',\n      %s %s' % (t.split('.')[-1], f) for f, t in fields)
    assigns = ''.join('    this.%s = %s;\n' % (f, f) for f, _ in fields)
    src = '''package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
%s
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class %sBinding extends ViewDataBinding {
%s  @Bindable
  protected BaseViewModel mM;

  protected %sBinding(Object _bindingComponent, View _root, int _localFieldCount%s) {
    super(_bindingComponent, _root, _localFieldCount);
%s  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static %sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static %sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<%sBinding>inflateInternal(inflater, R.layout.%s, root, attachToRoot, component);
  }

  @NonNull
  public static %sBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static %sBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<%sBinding>inflateInternal(inflater, R.layout.%s, null, false, component);
  }

  public static %sBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static %sBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (%sBinding)bind(component, view, R.layout.%s);
  }
}
''' % (''.join('import %s;\n' % i for i in imports if i not in ('android.view.View',)), name, decl, name, params,
       assigns, name, name, name, layout, name, name, name, layout, name, name, name, layout)
    open(os.path.join(OUT, name + 'Binding.java'), 'w').write(src)


def write_impl(layout, name, root_type, root_id, found):
    base = open(os.path.join(OUT, name + 'Binding.java')).read()
    ctor = re.search(r'protected %sBinding\((.*?)\)\s*\{' % name, base, re.S).group(1)
    params = [p.split()[-1] for p in ctor.split(',')[3:]]
    slots = {field_name(i): (n + 1, t) for n, (i, t) in enumerate(found)}
    if root_id:
        slots[field_name(root_id)] = (0, root_type)
    puts = ''.join('        sViewsWithIds.put(R.id.%s, %d);\n' % (i, n + 1) for n, (i, _) in enumerate(found))
    args = ''.join('\n            , (%s) bindings[%d]' % (slots[p][1], slots[p][0]) for p in params)
    bound = '' if root_id else '''    @NonNull
    private final %s mboundView0;
''' % root_type
    bound_set = '' if root_id else '''        this.mboundView0 = (%s) bindings[0];
        this.mboundView0.setTag(null);
''' % root_type
    src = '''package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class %sBindingImpl extends %sBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
%s    }
    // views
%s
    public %sBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, %d, sIncludes, sViewsWithIds));
    }
    private %sBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0%s
            );
%s        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setM((com.albevex.hzgotz.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.albevex.hzgotz.base.BaseViewModel M) {
        this.mM = M;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
''' % (name, name, puts, bound, name, len(found) + 1, name, args, bound_set)
    open(os.path.join(OUT, name + 'BindingImpl.java'), 'w').write(src)


def main():
    wanted = sys.argv[1:] or layouts()
    for layout in wanted:
        if not os.path.exists(os.path.join(RES, layout + '.xml')):
            print('missing layout: ' + layout)
            continue
        name = class_name(layout)
        info = views(layout)
        for suffix, write in (('Binding', write_base), ('BindingImpl', write_impl)):
            if not os.path.exists(os.path.join(OUT, name + suffix + '.java')):
                write(layout, name, *info)
                print('wrote %s%s.java' % (name, suffix))


main()
