#!/usr/bin/env python3
"""Writes values/public.xml (and public_ids.xml) into a copy of the app's res, pinning every resource the app defines
to the id that the given R.java holds, so that R.java and the resource table agree.
usage: public_xml.py <R.java> <res dir to read> <res copy to write into>"""
import os, re, sys, glob

r_java, res, out = sys.argv[1:4]
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2)) & 0xffffffff

defined = {}  # (type, R field name) -> resource name
for path in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder == 'values':
        for tag, type_attr, n in re.findall(r'<(\w[\w-]*)\s+(?:type="(\w+)"\s+)?name="([^"]+)"', text):
            t = type_attr or {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                              'item': None}.get(tag, tag)
            m = re.search(r'<item\s+name="%s"\s+type="(\w+)"' % re.escape(n), text)
            if tag == 'item' and m:
                t = m.group(1)
            if t:
                defined[(t, n.replace('.', '_'))] = n
        for n in re.findall(r'<attr\s+name="(\w+)"', text):
            defined[('attr', n)] = n
    else:
        defined[(folder, name)] = name
    for n in re.findall(r'@\+id/(\w+)', text):
        defined[('id', n)] = n

rows = sorted((ids[k], k[0], v) for k, v in defined.items() if k in ids)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for rid, t, n in rows:
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, rid))
    f.write('</resources>\n')
# aapt1 checks public.xml before it reads the layouts' @+id entries, so the ids are declared too
with open(os.path.join(out, 'values', 'public_ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for rid, t, n in rows:
        if t == 'id':
            f.write('    <item type="id" name="%s"/>\n' % n)
    f.write('</resources>\n')
print('public.xml: %d resources pinned to R.java ids' % len(rows))
