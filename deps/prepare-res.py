#!/usr/bin/env python3
"""Readies the unpacked AARs' resources for Debian's aapt (API 29, aapt1).

Usage: prepare-res.py <aars dir> <out dir>
Copies each library's res into <out dir>/<library>, in the order aapt takes them (androidx and the
other libraries first, the old support libraries last, so that the newer copy of a shared resource
wins), and rewrites what aapt1 cannot read: <id> tags, an @id/ used before its @+id/, a format given to an android: attribute, attributes newer than API 29 (android:lStar, kept in R as android_lStar),
an attribute listed twice in one styleable, and the same attribute defined with a format by two
libraries (the later definitions become plain references). Writes <out dir>/res-dirs.txt and
<out dir>/res-packages.txt (the libraries' R packages, ':'-joined).
"""
import os, re, shutil, sys

aars, out = sys.argv[1], sys.argv[2]
libs = sorted(d for d in os.listdir(aars) if os.path.isdir(os.path.join(aars, d, "res")))
libs = [d for d in libs if not d.startswith("com.android.support")] + \
       [d for d in libs if d.startswith("com.android.support")]
NEWER_ATTRS = ("lStar",)
defined = set()
formatted = set()
ATTR = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)


def attr_name(attrs):
    m = re.search(r'name="([^"]+)"', attrs)
    return m.group(1) if m else None


def fix_values(text):
    text = re.sub(r'<id\b([^>]*?)/>', r'<item type="id"\1/>', text)
    for name in NEWER_ATTRS:
        # The library code still reads R.styleable.<styleable>_android_<name>: an own attribute of
        # that name keeps the field, which matches nothing in resources made for API 29.
        text = re.sub(r'<attr name="android:%s"\s*/>' % name, '<attr name="android_%s" format="float"/>' % name, text)

    def styleable(m):
        seen = set()

        def one(a):
            name = attr_name(a.group(1))
            if name in seen:
                return ''
            seen.add(name)
            return define(a, '<attr name="%s"/>' % name)
        return m.group(1) + ATTR.sub(one, m.group(2)) + m.group(3)

    def define(a, again):
        name = attr_name(a.group(1))
        full = 'format=' in a.group(1) or (a.group(3) or '').strip()
        if name and name.startswith('android:'):
            return again if again else a.group(0)
        if not name or not (full or again == ''):
            return a.group(0)
        if name in defined or (not full and name in formatted):
            return again
        defined.add(name)
        return a.group(0)

    def top(a):
        return define(a, '')

    parts = re.split(r'(<declare-styleable\b[^>]*>.*?</declare-styleable>)', text, flags=re.S)
    for i, part in enumerate(parts):
        if i % 2:
            parts[i] = re.sub(r'(<declare-styleable\b[^>]*>)(.*)(</declare-styleable>)', styleable, part, flags=re.S)
        else:
            parts[i] = ATTR.sub(top, part)
    return ''.join(parts)


for lib in libs:
    for folder, _, files in os.walk(os.path.join(aars, lib, "res")):
        for f in files:
            if os.path.basename(folder).startswith("values"):
                with open(os.path.join(folder, f), encoding="utf-8") as fh:
                    for a in ATTR.finditer(fh.read()):
                        if 'format=' in a.group(1) or (a.group(3) or '').strip():
                            formatted.add(attr_name(a.group(1)))

shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
packages = []
for lib in libs:
    src = os.path.join(aars, lib, "res")
    dst = os.path.join(out, lib)
    shutil.copytree(src, dst)
    for folder in sorted(os.listdir(dst)):
        if folder.startswith("values"):
            for f in sorted(os.listdir(os.path.join(dst, folder))):
                path = os.path.join(dst, folder, f)
                with open(path, encoding="utf-8") as fh:
                    text = fh.read()
                with open(path, "w", encoding="utf-8") as fh:
                    fh.write(fix_values(text))
        elif os.path.isdir(os.path.join(dst, folder)):
            for f in sorted(os.listdir(os.path.join(dst, folder))):
                path = os.path.join(dst, folder, f)
                if f.endswith(".xml"):
                    with open(path, encoding="utf-8") as fh:
                        text = fh.read()
                    with open(path, "w", encoding="utf-8") as fh:
                        fh.write(text.replace('="@id/', '="@+id/'))
    with open(os.path.join(aars, lib, "AndroidManifest.xml"), encoding="utf-8") as fh:
        m = re.search(r'package="([^"]+)"', fh.read())
    if m and m.group(1) not in packages:
        packages.append(m.group(1))
with open(os.path.join(out, "res-dirs.txt"), "w") as fh:
    fh.write("\n".join(os.path.join(out, lib) for lib in libs) + "\n")
with open(os.path.join(out, "res-packages.txt"), "w") as fh:
    fh.write(":".join(packages))
