#!/usr/bin/env python3
"""Remakes tools/excluded-sources.txt: the files whose imports name a missing class (tools/import-check.py), then, as
long as the build fails, each file that the compiler names. Run from the project root after `mvn generate-sources`
has run once; it runs `mvn -o compile` a few times."""
import os, re, subprocess, sys, zipfile
LIST = 'tools/excluded-sources.txt'
cp = subprocess.run(['mvn', '-B', '-o', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                     '-Dmdep.includeScope=compile'], capture_output=True, text=True)
names = set()
def add(n):
    if n.endswith('.class'): names.add(n[:-6].replace('/', '.').replace('$', '.'))
for j in open('target/cp.txt').read().strip().split(':'):
    if j.endswith('.jar') and os.path.exists(j):
        try:
            for n in zipfile.ZipFile(j).namelist(): add(n)
        except zipfile.BadZipFile: pass
for base in ('target/classes', 'target/generated-sources/r'):
    for root, _, fs in os.walk(base):
        for f in fs:
            rel = os.path.relpath(os.path.join(root, f), base)
            if f.endswith('.class'): add(rel)
            elif f.endswith('.java'): names.add(rel[:-5].replace('/', '.'))
jdk = subprocess.run(['java', os.path.join(os.path.dirname(__file__), 'JdkClasses.java')], capture_output=True, text=True).stdout
names.update(jdk.split())
open('target/classes.txt', 'w').write('\n'.join(sorted(names)))
open(LIST, 'w').write('')
subprocess.run(['bash', 'tools/sources.sh', 'target/src-main'], check=True)
bad = subprocess.run([sys.executable, 'tools/import-check.py', 'target/classes.txt', 'target/src-main'], capture_output=True, text=True).stdout
with open(LIST, 'w') as f:
    for line in bad.splitlines():
        rel, why = line.split('\t')
        f.write(rel + ('  # imports %s, which is out\n' % why[4:] if why.startswith('via ') else '  # imports %s, which is missing\n' % why))
for it in range(20):
    out = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True).stdout
    if 'BUILD SUCCESS' in out: print('compiles'); break
    errs = {}
    for m in re.finditer(r'^\[ERROR\] (?:file://)?\S*?/target/src-main/(\S+?\.(?:kt|java))(?::\[\d+,\d+\]|: \(\d+, \d+\)) (.*)$', out, re.M):
        errs.setdefault(m.group(1), m.group(2).strip())
    if not errs: print(out[-3000:]); sys.exit(1)
    print('round', it, 'leaves out', len(errs))
    with open(LIST, 'a') as f:
        for k, v in errs.items(): f.write('%s  # does not compile yet: %s\n' % (k, v[:150]))
lines = open(LIST).read().splitlines()
open(LIST, 'w').write('\n'.join(sorted(lines)) + '\n')
print(len(lines), 'files left out')
