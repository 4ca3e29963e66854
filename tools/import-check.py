#!/usr/bin/env python3
"""Lists the files of target/src-main whose imports name a class that neither the sources nor the class path hold,
and, to a fixed point, the files that import those. Args: class list file, source root. Prints paths relative to it."""
import os, re, sys
libs = set(open(sys.argv[1]).read().split())
root = sys.argv[2]
res_layouts = {f[:-4] for f in os.listdir('src/main/res/layout')} if os.path.isdir('src/main/res/layout') else set()
files = {}
own = {}  # fq name -> file
pkgs = set()
for d, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith(('.java', '.kt')): continue
        p = os.path.join(d, f); rel = os.path.relpath(p, root)
        s = open(p, encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        pkg = m.group(1) if m else ''
        files[rel] = (pkg, s)
        pkgs.add(pkg)
        own[pkg + '.' + f.rsplit('.', 1)[0]] = rel
        if f.endswith('.kt'):
            for n in re.findall(r'^(?:[\w ]*?)(?:class|object|interface|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', s, re.M):
                own.setdefault(pkg + '.' + n, rel)
        for n in re.findall(r'\b(?:class|interface|enum|object)\s+(\w+)', s):
            own.setdefault(pkg + '.' + n, rel)
allpk = set()
for n in list(libs) + list(own):
    parts = n.split('.')
    for i in range(1, len(parts)): allpk.add('.'.join(parts[:i]))
def resolves(imp):
    if imp.startswith('kotlinx.android.synthetic.main.'):
        return imp.split('.')[4] in res_layouts
    if imp.endswith('.*'):
        b = imp[:-2]; return b in allpk or b in libs or b in own
    parts = imp.split('.')
    if parts[-1][:1].islower() and '.'.join(parts[:-1]) in allpk: return True  # a Kotlin top-level function or property
    for i in range(len(parts), 1, -1):
        n = '.'.join(parts[:i])
        if n in libs or n in own: return n
    return None
deps = {}
bad = {}
for rel, (pkg, s) in files.items():
    ds = set()
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', s, re.M):
        r = resolves(imp)
        if not r: bad.setdefault(rel, imp)
        elif isinstance(r, str) and r in own: ds.add(own[r])
    deps[rel] = ds
changed = True
while changed:
    changed = False
    for rel, ds in deps.items():
        if rel in bad: continue
        for d in ds:
            if d in bad and d != rel: bad[rel] = 'via ' + d; changed = True; break
for rel in sorted(bad): print(rel + '\t' + bad[rel])
